/*
 * Constants that the rest of the app reads by name. They cover a service base URL and the
 * web-method names appended to it, field names for request and response data, keys for saved
 * preferences, local SQLite table names with their CREATE statements, and a few int codes and
 * patterns. Nothing here runs. Every field is static, and all except REGISTERED_MOBILE_NUMBER are
 * final with a literal initializer. javac copies such compile-time constants into each class that
 * uses them, so a changed value reaches only classes recompiled afterward. Several names share one
 * value, and several values differ only in letter case.
 */
package infocus.vfc.com.infocus.util;

public class ApplicationConstants {
    /**
     * This is the only field that is not final, so it can be reassigned at run time and javac does
     * not inline it; every reader sees whatever value was last stored.
     */
    public static String REGISTERED_MOBILE_NUMBER="5550100123";
    /**
     * It ends with a slash, so concatenating a METHOD_ name such as METHOD_SYNC_LOGIN gives the
     * base path followed directly by SyncLogin, with no separator to add.
     */
    public static final String BASE_URL = "https://203.0.113.20/InFocus/InFocusService.asmx/";

    public static final String METHOD_SYNC = "SyncCommon";
    public static final String METHOD_SYNC_LOGIN = "SyncLogin";
    public static final String METHOD_SYNC_DASHBOARD = "SyncDashboard";
    public static final String METHOD_SYNC_NOTICE_BOARD = "SyncNoticeBoard";
    public static final String METHOD_SYNC_QUIZ = "SyncQuiz";
    public static final String METHOD_SYNC_QUESTIONNAIRE = "SyncQuestionnaire";
    public static final String METHOD_TODAY_SALES_REPORT = "SyncTodaySalesReport";
    public static final String METHOD_TARGET = "SyncTargetVsAchievement";
    public static final String METHOD_LEARNING_MATERIAL = "SyncLearningMaterial";
    public static final String METHOD_SUBMIT_CHANGE_PASSWORD = "SubmitChangePassword";
    public static final String METHOD_SUBMIT_FORGET_PASSWORD = "SubmitForgetPassword";

    public static final String METHOD_SUBMIT_ATTENDANCE = "SubmitAttendance";
    public static final String METHOD_SUBMIT_DAILY_SALES_CAPTURE = "SubmitDailySalesCapture";
    public static final String METHOD_SUBMIT_STORE_STOCK_CAPTURE = "SubmitStoreStockCapture";
    public static final String METHOD_SUBMIT_COMPETITION_SALES_TRACKING = "SubmitCompetitionSalesTracking";
    public static final String METHOD_SUBMIT_QUIZ = "SubmitQuizScore";
    public static final String METHOD_SUBMIT_TODAY_SALE_DELETE = "SubmitTodaySaleDelete";
    public static final String METHOD_SUBMIT_GCM_REGISTRATIO_UPDATE = "SubmitGCMRegistrationUpdate";
    public static final String METHOD_SUBMIT_DISPLAY_PLANOGRAM_UPDATE = "SubmitDisplayPlanogramUpdate";
    public static final String METHOD_SUBMIT_OUTLET_IMAGE_REPORTER = "SubmitOutletImageReporter";

    public static final String METHOD_QUIZ_SCORE = "SyncQuizScore";

    public static final String METHOD_SYNC_SYNC_STORE_STOCK_REPORT_AND_IMEINO = "SyncStoreStockReport_And_IMEINo";
    public static final String METHOD_SYNC_STORE_IMEI_NO = "SyncIMEINo";
    public static final String METHOD_SYNC_DYNAMIC_IMEI_NO = "SyncDynamicIMEINo";

    public static final String KEY_OBJ_ENTITY_SYNC_LOGIN = "objEntity_SyncLogin";


    public static final String KEY_OBJ_ENTITY_USER_MANAGER = "objEntity_UserManager";
    //Entity Attendance
    public static final String KEY_OBJ_ENTITY_ATTENDANCE = "objEntity_Attendance";
    public static final String KEY_LATITUDE = "Latitude";
    public static final String KEY_LONGITUDE = "Longitude";
    /**
     * The value ends in the digit zero, not the letter O, and KEY_IMEI_N0 below holds the
     * identical string.
     */
    public static final String KEY_IMEI_NO = "IMEIN0";
    public static final String KEY_SUBMITTED_BY = "Submittedby";
    //Entity User Manager
    public static final String KEY_ESTABLISHMENT_ID = "EstablishmentId";
    //Entity CompetitionSalesTracking

    public static final String KEY_OBJ_ENTITY_COMPETITION_SALES_TRACKING = "objEntity_CompetitionSalesTracking";

    public static final String KEY_COMPETITION_COMPANY_ID = "CompetitionCompanyId";
    public static final String KEY_COMPETITION_MODEL_ID = "CompetitionModelId";
    public static final String KEY_SALE_QUANTITY = "SaleQuantity";
    //Entity QuizScoreManager
    public static final String KEY_OBJ_ENTITY_QUIZ_SCORE_MANAGER = "objEntity_QuizScoreManager";
    public static final String KEY_QUIZ_ID = "QuizId";
    public static final String KEY_SCORE = "Score";
    public static final String KEY_TOTAL_MARKS = "TotalMarks";


    public static final String KEY_NEW_PASSWORD = "NewPassword";

    public static final String KEY_USER_NAME = "UserName";
    /**
     * The value is the same as KEY_IMEI_NO, so either name yields the same key.
     */
    public static final String KEY_IMEI_N0 = "IMEIN0";
    public static final String KEY_MOBILE_NO = "MobileNo";
    public static final String KEY_PASSWORD = "Password";
    public static final String KEY_OUTLET_ID = "OutletId";
    public static final String KEY_INVOICE_NO = "InvoiceNo";
    public static final String KEY_SERIAL_NO = "SerialNo";
    public static final String KEY_SIM_NO = "SimNo";
    public static final String KEY_PRODUCT_CATEGORY = "ProductCategory";
    public static final String KEY_SIZE_AND_CAPACITY = "SizeAndCapacity";
    public static final String KEY_CUSTOMER_NAME = "CustomerName";
    public static final String KEY_IMAGE = "Image";
    /**
     * Despite the KEY_ prefix, this holds a file name with a .jpg extension rather than a field
     * name.
     */
    public static final String KEY_IMAGE_NAME = "photo_capture.jpg";
    public static final String KEY_IMAGE_PATH = "ImagePath";
    public static final String KEY_DATE = "Date";
    public static final String KEY_ERROR = "Error";
    /**
     * KEY_SUCCESS and KEY_FAIL are int codes, 1 and 0, not key strings; KEY_STATUS between them is
     * a field name.
     */
    public static final int KEY_SUCCESS = 1;
    public static final String KEY_STATUS = "Status";
    public static final int KEY_FAIL = 0;
    /**
     * PREF_ values are keys under which preferences are stored; MyInstanceIDListenerService, for
     * example, writes false under PREF_IS_GCM_SENT_ON_SERVER. Changing any of these values stops
     * reads from finding what was saved earlier under the old key.
     */
    public static final String PREF_NAME = "PREF_NAME";
    public static final String PREF_USER_ID = "PREF_USER_ID";
    public static final String PREF_GCM_REGISTRATION_ID = "PREF_GCM_REGISTRATION_ID";
    public static final String PREF_USER_PASSWORD = "PREF_USER_PASSWORD";
    /**
     * The constant's name and its value differ: the key actually stored is PREF_ROLE.
     */
    public static final String PREF_USER_ROLE = "PREF_ROLE";
    public static final String PREF_IS_SYNCED = "PREF_IS_SYNCED";
    public static final String PREF_IS_GCM_SENT_ON_SERVER = "PREF_IS_GCM_SENT_ON_SERVER";
    public static final String PREF_USER_NAME = "PREF_USER_NAME";
    public static final String PREF_OUTLET_NAME = "PREF_OUTLET_NAME";
    public static final String PREF_OUTLET_ID = "PREF_OUTLET_ID";
    public static final String PREF_OUTLET_LAT = "PREF_OUTLET_LAT";
    public static final String PREF_OUTLET_LNG = "PREF_OUTLET_LNG";
    public static final String PREF_OUTLET_GPS_RANGE = "PREF_OUTLET_GPS_RANGE";

    public static final String KEY_ATTENDANCE_SUMMARY = "AttedanceSummary";
    public static final String KEY_ATTENDANCE = "Attendance";
    public static final String KEY_ABSENT = "Absent";
    public static final String KEY_PRESENT = "Present";
    public static final String KEY_LEAVE = "Leave";
    public static final String KEY_WEEKLY_OFF = "WeeklyOff";

    public static final String KEY_TODAY_SALES_REPORT = "resultTodaySalesReportData";
    public static final String KEY_TARGET_VS_ACHIEVEMENT = "TargetVsAchievement";
    public static final String KEY_TARGET_VS_ACHIEVEMENT_DATA = "resultTargetVsAchievementData";
    public static final String KEY_TVA = "resultTargetVsAchievement";
    public static final String KEY_MTD_TARGET = "MTDTarget";
    public static final String KEY_MTD_ACHIEVEMENT = "MTDAchievement";
    public static final String KEY_LEARNING_MATERIAL = "resultLearningMaterial";
    public static final String KEY_NOTICE_BOARD = "resultNoticeBoard";

    public static final String KEY_BRAND_NAME = "BrandName";
    public static final String TABLE_BRAND = "resultBrandManager";
    /**
     * Each TABLE_ name must match the table name inside its CREATE_TABLE_ statement, here
     * resultBrandManager in both. Every table has an Id INTEGER and Value TEXT pair, and none
     * declares a primary key or constraint, so SQLite accepts repeated Id values.
     */
    public static final String CREATE_TABLE_BRAND = "CREATE TABLE resultBrandManager(Id INTEGER,Value TEXT)";

    /**
     * These are plain int values 0, 1 and 2; EVENT_NO_PROGRESS_BAR below is a String, so it is not
     * part of this sequence.
     */
    public static final int EVENT_ZERO = 0;
    public static final int EVENT_ONE = 1;
    public static final int EVENT_TWO = 2;

    public static final String EVENT_NO_PROGRESS_BAR = "EVENT_NO_PROGRESS_BAR";

    public static final String KEY_PRODUCT_CATEGORY_ID = "ProductCategoryId";
    public static final String KEY_PRODUCT_CATEGORY_NAME = "ProductCategoryName";
    public static final String TABLE_PRODUCT_CATEGORY = "resultProductCategoryManager";
    public static final String CREATE_TABLE_PRODUCT_CATEGORY = "CREATE TABLE resultProductCategoryManager(Id INTEGER,Value TEXT)";

    public static final String KEY_PRODUCT_SUBCATEGORY_ID = "ProductSubCategoryId";
    /**
     * The value is the same as KEY_PRODUCT_SUBCATEGORY_ID above, so both names reach the same key.
     */
    public static final String KEY_PRODUCT_SUB_CATEGORY_ID = "ProductSubCategoryId";
    public static final String KEY_PRODUCT_SUB_CATEGORY_NAME = "ProductSubCategoryName";
    public static final String TABLE_PRODUCT_SUB_CATEGORY = "resultProductSubCategory";
    /**
     * The extra ProductCategoryId column is spelled exactly like KEY_PRODUCT_CATEGORY_ID, so rows
     * can be filtered by their parent category.
     */
    public static final String CREATE_TABLE_PRODUCT_SUB_CATEGORY = "CREATE TABLE resultProductSubCategory(Id INTEGER,Value TEXT,ProductCategoryId INTEGER)";

    public static final String KEY_BRAND_ID = "BrandId";
    public static final String KEY_CAPACITY_NAME = "CapacityName";

    public static final String TABLE_SIZE_AND_CAPACITY = "resultCapacity";
    /**
     * The three parent-id columns are spelled exactly like KEY_PRODUCT_CATEGORY_ID,
     * KEY_PRODUCT_SUB_CATEGORY_ID and KEY_BRAND_ID.
     */
    public static final String CREATE_TABLE_SIZE_AND_CAPACITY = "CREATE TABLE resultCapacity(Id INTEGER,Value TEXT,ProductCategoryId INTEGER,ProductSubCategoryId INTEGER,BrandId INTEGER)";

    public static final String TABLE_OUTLET = "resultOutletManager";
    public static final String CREATE_TABLE_OUTLET = "CREATE TABLE resultOutletManager(Id INTEGER,Value TEXT)";

    public static final String KEY_ESTABLISHMENT_NAME = "EstablishmentName";

    public static final String TABLE_ATTENDANCE_ESTABLISHMENT = "resultEstablishment";
    public static final String CREATE_TABLE_ATTENDANCE_ESTABLISHMENT = "CREATE TABLE resultEstablishment(Id INTEGER,Value TEXT)";

    public static final String KEY_COMPETITION_COMPANY_NAME = "CompetitionCompanyName";
    public static final String TABLE_COMPETITION_COMPANY = "resultCompetitionCompany";
    public static final String CREATE_TABLE_COMPETITION_COMPANY = "CREATE TABLE resultCompetitionCompany(Id INTEGER,Value TEXT)";

    /**
     * This ends in capital ID, matching the CompanyID column of resultCompetitionModel, while
     * KEY_COMPANY_ID_SMALL ends in Id. SQLite column names ignore case, but Java String equality
     * does not, so as map or JSON keys the two never match each other.
     */
    public static final String KEY_COMPANY_ID = "CompanyID";
    public static final String KEY_COMPETITION_MODEL = "CompetitionModel";
    public static final String TABLE_COMPETITION_MODEL = "resultCompetitionModel";
    /**
     * The CompanyID and CapacityId columns are spelled like KEY_COMPANY_ID and KEY_CAPACITY_ID.
     */
    public static final String CREATE_TABLE_COMPETITION_MODEL = "CREATE TABLE resultCompetitionModel(Id INTEGER,Value TEXT,CompanyID INTEGER,CapacityId INTEGER)";

    public static final String KEY_MODEL_NAME = "ModelName";
    public static final String KEY_MODEL = "Model";

    public static final String TABLE_MODEL = "resultModel";
    /**
     * The ProductCategoryId and ProductSubCategoryId columns match the same keys used by
     * resultCapacity.
     */
    public static final String CREATE_TABLE_MODEL = "CREATE TABLE resultModel(Id INTEGER,Value TEXT,ProductCategoryId INTEGER,ProductSubCategoryId INTEGER)";
    /**
     * The value is lower-case, while KEY_VALUE is Value; the two differ under any case-sensitive
     * comparison.
     */
    public static final String KEY_QUIZ_VALUE = "value";

    public static final String TABLE_ATTENDANCE = "resultUserAttendance";
    public static final String CREATE_TABLE_ATTENDANCE = "CREATE TABLE resultUserAttendance(Id INTEGER,Value TEXT)";

    public static final String KEY_COMPANY_ID_SMALL = "CompanyId";
    /**
     * ModelID differs from KEY_MODEL_ID, which is ModelId, only in letter case.
     */
    public static final String KEY_MODEL_ID_BIG = "ModelID";

    public static final String TABLE_ATTENDANCE_TYPE = "resultUserAttendanceType";
    public static final String CREATE_TABLE_ATTENDANCE_TYPE = "CREATE TABLE resultUserAttendanceType(Id INTEGER,Value TEXT)";

    public static final String KEY_CAPACITY_ID = "CapacityId";

    /**
     * LoginID and LoginId differ only in the case of the last letter, so the one used must match
     * the exact spelling in the data.
     */
    public static final String KEY_LOGIN_ID_BIG = "LoginID";
    public static final String KEY_LOGIN_ID = "LoginId";

    public static final String KEY_ATTENDANCE_TYPE_ID = "AttendanceTypeId";
    public static final String KEY_ESTABLISHMENT = "Establishment";
    public static final String KEY_ATTENDANCE_TYPE = "AttendanceType";
    public static final String KEY_ATTENDANCE_ID = "AttendanceId";
    public static final String KEY_CAMERA_DATE = "KEY_CAMERA_DATE";

    /**
     * The value is 100, distinct from the camera request codes 1 and 0 below, so none of the three
     * collides with another where they are compared as codes.
     */
    public static final int KEY_CAMERA_DONE_CODE = 100;

    /**
     * The ModelId column matches KEY_MODEL_ID, the Id-ending spelling, not KEY_MODEL_ID_BIG.
     */
    public static final String CREATE_TABLE_MODEL_COLOR = "CREATE TABLE resultModelColor(Id INTEGER,Value TEXT,ModelId INTEGER)";
    public static final String TABLE_MODEL_COLOR = "resultModelColor";

    public static final String KEY_MODEL_ID = "ModelId";
    public static final String KEY_CATEGORY = "Category";

    public static final String KEY_MODEL_COLOR_ID = "ModelColorId";
    public static final String KEY_COLOR_NAME = "ColorName";

    public static final String KEY_OUTLET_NAME = "OutletName";

    public static final String KEY_OBJ_ENTITY_QUESTIONNAIRE_MANAGER = "objEntity_QuestionnaireManager";
    public static final String KEY_QUESTIONNAIRE_ID = "QuestionnaireId";
    public static final String KEY_QUESTION = "Question";

    /**
     * Front is 1 and back is 0; because they differ, an Android activity result can tell which
     * camera request it answers.
     */
    public static final int FRONT_CAMERA_REQUEST_CODE = 1;
    public static final int BACK_CAMERA_REQUEST_CODE = 0;

    public static final String KEY_OPTION_1 = "Option1";
    public static final String KEY_OPTION_2 = "Option2";
    public static final String KEY_OPTION_3 = "Option3";
    public static final String KEY_OPTION_4 = "Option4";
    public static final String KEY_ANSWER = "Answer";

    public static final String KEY_LEARNING_SUBJECT = "Subject";
    public static final String KEY_LEARNING_CONTENT = "Content";

    public static final String KEY_QUIZ = "resultQuiz";
    public static final String KEY_QUIZ_SCORE = "QuizScore";
    public static final String KEY_QUIZ_NAME = "QuizName";

    public static final String KEY_TRAINING_TIME_FROM = "TrainingTimeFrom";
    public static final String KEY_TRAINING_TIME_TO = "TrainingTimeTo";
    public static final String KEY_GPS_RANGE = "GpsRange";
    public static final String KEY_PER_PC_INCENTIVE = "PerPcIncentive";
    public static final String KEY_ACHIEVEMENT_QTY = "AchievementQty";
    public static final String KEY_SELLING_PRICE = "SellingPrice";

    /**
     * The value is the same as KEY_SELLING_PRICE.
     */
    public static final String KEY_SELL_PRICE = "SellingPrice";
    public static final String KEY_OIR_STATUS = "OIRStatus";
    public static final String KEY_TODAY_SALES_REPORT_ID = "TodaySalesUpdateID";
    /**
     * These TODAY_SALES_REPORT names reuse general keys. ModelName, MobileNo and CustomerName
     * equal KEY_MODEL_NAME, KEY_MOBILE_NO and KEY_CUSTOMER_NAME, and SizeAndCapacityID equals
     * KEY_SIZE_AND_CAPACITY_ID.
     */
    public static final String KEY_TODAY_SALES_REPORT_MODEL_NAME = "ModelName";
    public static final String KEY_TODAY_SALES_REPORT_MOBILE = "MobileNo";
    public static final String KEY_TODAY_SALES_REPORT_CUST_NAME = "CustomerName";
    public static final String KEY_TODAY_SALES_REPORT_SIZECAPID = "SizeAndCapacityID";
    public static final String KEY_INVOICE_DATE = "InvoiceDate";
    public static final String KEY_CREATION_DATE = "CreationDate";

    public static final String KEY_SIZE_AND_CAPACITY_ID = "SizeAndCapacityID";

    /**
     * OutletID differs from KEY_OUTLET_ID, which is OutletId, only in letter case.
     */
    public static final String KEY_OUTLET_ID_BIG = "OutletID";
    public static final String KEY_QUESTION_OUT_OF = "QuestionOutOf";

    //FOR INDIVIDUAL TABLES
    public static final String TABLE_OUTLET_IMAGE_REPORTER_CATEGORY = "resultImageReporter";
    /**
     * This table has the same Id INTEGER and Value TEXT shape as the other single-list tables.
     */
    public static final String CREATE_TABLE_OUTLET_IMAGE_REPORTER_CATEGORY = "CREATE TABLE resultImageReporter(Id INTEGER,Value TEXT)";


    public static final String KEY_ATTENDANCE_SUMMARY_DATA = "resultAttendanceSummaryData";
    public static final String KEY_OUTLET_DATA = "resultOutletData";
    public static final String KEY_SERVER_DATE = "resultServerDate";
    public static final String KEY_ITEM_LIST = "itemlist";
    //OUTLET IMAGE REPORT KEY
    public static final String KEY_OBJ_ENTITY_SUBMIT_OUTLET_IMAGEREPORTER = "objEntity_SubmitOutletImageReporter";
    public static final String KEY_OBJ_ENTITY_QUIZSCORE = "objEntity_QuizScore";

    public static final String KEY_OUTLET_ENTRY_TIME = "OutletEntryTime";
    public static final String KEY_OUTLET_IMAGE_REPORTER_CATEGORY_ID = "OutletImageReporterCategoryId";
    public static final String KEY_OUTLET_IMAGE_REPORTER_CATEGORY_NAME = "OutletImageReporterCategoryName";
    public static final String KEY_REMARKS = "Remarks";

    public static final String KEY_DURATION = "Duration";
    public static final String KEY_RECEIVER_API = "ReceiverAPI";



    //DISPLAY PLANOGRAM UPDATE
    public static final String KEY_OBJ_ENTITY_SUBMIT_DISPLAY_PLANOGRAM_UPDATE = "objEntity_SubmitDisplayPlanogramUpdate";
    public static final String KEY_TEST_MESSAGE = "TestMessage";

    public static final String KEY_IS_FIRST_TIME_LOGIN = "IsFirstTimeLogin";

    public static final String KEY_OBJ_ENTITY_DYNAMIC_IMEI_NO = "objEntity_DynamicIMEINo";
    public static final String KEY_OBJ_ENTITY_TODAY_SALES_UPDATE = "objEntity_TodaySalesUpdate";
    /**
     * Each SUB_KEY value starts with an ampersand, the URL query-string separator, so it reads as
     * a parameter following another. For example, SUB_KEY_SCORE + "=8" gives "&Score=8".
     * SUB_KEY_QUIZ_ID is spelled QuizID, while KEY_QUIZ_ID is QuizId.
     */
    public static final String SUB_KEY_SCORE = "&Score";
    public static final String SUB_KEY_DURATION = "&Duration";
    public static final String SUB_KEY_QUIZ_ID = "&QuizID";
    public static final String SUB_KEY_QUIZ_RECEIVER_API = "&ReceiverAPI";


    public static final String KEY_ABBREVIATIONS_DESCRIPTION = "AbbreviationsDescription";



    //FOR REGISTRATION_ID

    public static final String KEY_RESULT_STATUS = "resultStaus";
    public static final String KEY_GCM_REGISTRATION_ID = "GCMRegistrationID";
    /**
     * The value is the constant's own name.
     */
    public static final String KEY_MSG_FROM_GCM = "KEY_MSG_FROM_GCM";
    public static final String KEY_GCM_FOR_NOTICE_BOARD = "KEY_GCM_FOR_NOTICE_BOARD";

    public static final String KEY_OBJ_ENTITY_SUBMIT_GCM_REGISTRATION_UPDATE = "objEntity_SubmitGCMRegistrationUpdate";

    /**
     * Id and Value are the column names that every CREATE_TABLE_ statement here declares, so these
     * two keys can name those columns.
     */
    public static final String KEY_ID = "Id";
    public static final String KEY_VALUE = "Value";


    //FOR EMAIL Validations
    public static final String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
    //FOR SPLASH
    public static final int SPLASH_TIME_OUT = 3000;

    //FOR SMS

    public static final String INTENT_DELIVERED = "SMS_DELIVERED";
    /**
     * This must stay different from INTENT_DELIVERED, so that the two intents can be told apart by
     * their string alone.
     */
    public static final String INTENT_SENT = "SMS_SENT";
}
