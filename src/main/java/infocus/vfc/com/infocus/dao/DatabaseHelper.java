/*
 * Caches lookup lists from the server in a local SQLite database and reads them back as entity
 * lists. One shared helper is handed out by getDBInstance, and onCreate builds thirteen tables
 * that each hold an Id and a Value. Some tables add parent-id columns that link sub-categories to
 * categories, models to sub-categories and colours to models. The addAll methods append rows in a
 * loop with no uniqueness check, so storing the same list twice leaves every row twice unless the
 * table is first emptied with deleteAllDataFromTable. Readers either return a whole table or
 * filter by a parent id and then put a localized "none" item with id -1 in front, for selection
 * lists.
 */
package infocus.vfc.com.infocus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.entity.Attendance;
import infocus.vfc.com.infocus.entity.CompetitionCompany;
import infocus.vfc.com.infocus.entity.Model;
import infocus.vfc.com.infocus.entity.ModelColor;
import infocus.vfc.com.infocus.entity.ProductCategory;
import infocus.vfc.com.infocus.entity.ProductSubCategory;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "infocus";

/**
 * Constructor is private to prevent direct instantiation.
 * Use the static method "getDBInstance()" instead.
 */
private DatabaseHelper(Context context) {
        // The name "infocus" selects the database file. SQLiteOpenHelper calls onCreate the first
        // time that file is opened, and calls onUpgrade when DATABASE_VERSION is raised above the
        // version stored in it.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

// Shared single instance
private static DatabaseHelper databaseHelper = null;

/**
 * Creates the single helper lazily on the first call and returns that same object on every later
 * call. Only the first call's context reaches the constructor; contexts passed on later calls are
 * ignored. The log lines only record which branch ran.
 */
public static DatabaseHelper getDBInstance(Context context) {

        if(databaseHelper ==null){
        Log.e("DatabaseHelper getDBInstance databaseHelper ", "create");
        databaseHelper = new DatabaseHelper(context);
        }else{
        Log.e("DatabaseHelper getDBInstance databaseHelper ", "default send");
        }
        return databaseHelper;
        }

/**
 * Runs once, when the database file does not exist yet. No table declares a primary key or unique
 * constraint, so the same Id can be stored any number of times; getAllAttendance collapses such
 * duplicates in its query, and the other readers return them.
 */
@Override
public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL("CREATE TABLE resultUserAttendance(Id INTEGER,Value TEXT)");
        db.execSQL("CREATE TABLE resultUserAttendanceType(Id INTEGER,Value TEXT)");
        db.execSQL("CREATE TABLE resultEstablishment(Id INTEGER,Value TEXT)");
        db.execSQL("CREATE TABLE resultOutletManager(Id INTEGER,Value TEXT)");

        db.execSQL("CREATE TABLE resultProductCategoryManager(Id INTEGER,Value TEXT)");
        // ProductCategoryId holds the Id of a resultProductCategoryManager row, and
        // getAllProductSubCategoryByProductCategoryId filters on it.
        db.execSQL("CREATE TABLE resultProductSubCategory(Id INTEGER,Value TEXT,ProductCategoryId INTEGER)");

        db.execSQL("CREATE TABLE resultBrandManager(Id INTEGER,Value TEXT)");
        db.execSQL("CREATE TABLE resultCapacity(Id INTEGER,Value TEXT,ProductCategoryId INTEGER,ProductSubCategoryId INTEGER,BrandId INTEGER)");
        // Model rows carry both parent ids, but getAllModelByProductSubCategoryId filters only on
        // ProductSubCategoryId.
        db.execSQL("CREATE TABLE resultModel(Id INTEGER,Value TEXT,ProductCategoryId INTEGER,ProductSubCategoryId INTEGER)");
        // ModelId holds a resultModel Id and is the column getAllModelColorByModelId filters on.
        db.execSQL("CREATE TABLE resultModelColor(Id INTEGER,Value TEXT,ModelId INTEGER)");

        db.execSQL("CREATE TABLE resultCompetitionCompany(Id INTEGER,Value TEXT)");
        db.execSQL("CREATE TABLE resultImageReporter(Id INTEGER,Value TEXT)");
        db.execSQL("CREATE TABLE resultCompetitionModel(Id INTEGER,Value TEXT,CompanyID INTEGER,CapacityId INTEGER)");
        }

/**
 * Drops every table and rebuilds the schema, so raising DATABASE_VERSION discards all cached rows.
 * This drop list must stay in step with onCreate: a table created there but not dropped here would
 * make its CREATE TABLE fail on upgrade, because onCreate does not use IF NOT EXISTS.
 */
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS resultUserAttendance");
        db.execSQL("DROP TABLE IF EXISTS resultUserAttendanceType");
        db.execSQL("DROP TABLE IF EXISTS resultEstablishment");
        db.execSQL("DROP TABLE IF EXISTS resultOutletManager");

        db.execSQL("DROP TABLE IF EXISTS resultProductCategoryManager");
        db.execSQL("DROP TABLE IF EXISTS resultProductSubCategory");

        db.execSQL("DROP TABLE IF EXISTS resultBrandManager");
        db.execSQL("DROP TABLE IF EXISTS resultCapacity");
        db.execSQL("DROP TABLE IF EXISTS resultModel");
        db.execSQL("DROP TABLE IF EXISTS resultModelColor");

        db.execSQL("DROP TABLE IF EXISTS resultCompetitionCompany");
        db.execSQL("DROP TABLE IF EXISTS resultImageReporter");
        db.execSQL("DROP TABLE IF EXISTS resultCompetitionModel");

        // Recreates the tables in the now empty database.
        onCreate(db);
        }

/*attendance*/

public int addAllAttendance(ArrayList<Attendance> attendances){
        // Appends one resultUserAttendance row per element, in list order, with only Id and Value;
        // an empty list inserts nothing. A null list throws NullPointerException at this log call,
        // before the database is opened. The method returns 0 whatever was inserted.
        Log.e("DatabaseHelper addAllAttendance attendances", attendances.toString());
        int i =0;
        // On first use, opening the database creates the file or upgrades it through onCreate or
        // onUpgrade.
        SQLiteDatabase db = getWritableDatabase();
        for (i=0;i<attendances.size();i++){
        Attendance attendance = attendances.get(i);
        ContentValues values;
        values = new ContentValues();
        values.put("Id", attendance.getId());
        values.put("Value", attendance.getValue());
        db.insert("resultUserAttendance", null, values);
        }
        // Ends the connection this call used; the next getWritableDatabase call opens it again.
        db.close(); // Closing database connection
        return 0;
        }

/*ProductCategory*/
public int addAllProductCategory(ArrayList<ProductCategory> productCategories){
        // Only Id and Value are written. ParseResponse sets a BrandId on each category, but this
        // table has no column for it, so it is not kept. The list may include the Id -1 "none"
        // entry that ParseResponse puts at index 0, and that entry is inserted first.
        Log.e("DatabaseHelper addAllProductCategory productCategories", productCategories.toString());
        int i =0;
        SQLiteDatabase db = getWritableDatabase();

        for (i=0;i<productCategories.size();i++){
        ProductCategory productCategory = productCategories.get(i);
        ContentValues values;
        values = new ContentValues();
        values.put("Id", productCategory.getId());
        values.put("Value", productCategory.getValue());
        db.insert("resultProductCategoryManager", null, values);
        }
        db.close(); // Closing database connection
        return 0;
        }
/*ProductSubCategory*/
public int addAllProductSubCategory(ArrayList<ProductSubCategory> productSubCategories){
        // Stores ProductCategoryId beside Id and Value so the category filter can find these rows
        // later.
        Log.e("DatabaseHelper addAllProductSubCategory productSubCategories", productSubCategories.toString());
        int i =0;
        SQLiteDatabase db = getWritableDatabase();

        for (i=0;i<productSubCategories.size();i++){
        ProductSubCategory productSubCategory = productSubCategories.get(i);
        ContentValues values;
        values = new ContentValues();
        values.put("Id", productSubCategory.getId());
        values.put("Value", productSubCategory.getValue());
        values.put("ProductCategoryId", productSubCategory.getProductCategoryId());
        db.insert("resultProductSubCategory", null, values);
        }
        db.close(); // Closing database connection
        return 0;
        }

/* Model */
public int addAllModel(ArrayList<Model> models){
        // Writes both parent ids; only ProductSubCategoryId is queried later, by
        // getAllModelByProductSubCategoryId.
        Log.e("DatabaseHelper addAllModel models", models.toString());
        int i =0;
        SQLiteDatabase db = getWritableDatabase();

        for (i=0;i<models.size();i++){
        Model model = models.get(i);
        ContentValues values;
        values = new ContentValues();
        values.put("Id", model.getId());
        values.put("Value", model.getValue());
        values.put("ProductCategoryId", model.getProductCategoryId());
        values.put("ProductSubCategoryId", model.getProductSubCategoryId());
        db.insert("resultModel", null, values);
        }
        db.close(); // Closing database connection
        return 0;
        }
/* ModelColor */
public int addAllModelColor(ArrayList<ModelColor> modelColors){
        // ModelId is stored as the key that getAllModelColorByModelId filters on.
        Log.e("DatabaseHelper addAllModel modelColors", modelColors.toString());
        int i =0;
        SQLiteDatabase db = getWritableDatabase();

        for (i=0;i<modelColors.size();i++){
        ModelColor modelColor = modelColors.get(i);
        ContentValues values;
        values = new ContentValues();
        values.put("Id", modelColor.getId());
        values.put("Value", modelColor.getValue());
        values.put("ModelId", modelColor.getModelId());
        db.insert("resultModelColor", null, values);
        }
        db.close(); // Closing database connection
        return 0;
        }
/* CompetitionCompany */
public int addAllCompetitionCompany(ArrayList<CompetitionCompany> competitionCompanies ){
        // The same Id/Value append as addAllAttendance, into resultCompetitionCompany.
        Log.e("DatabaseHelper addAllCompetitionCompany competitionCompanies", competitionCompanies.toString());
        int i =0;
        SQLiteDatabase db = getWritableDatabase();

        for (i=0;i<competitionCompanies.size();i++){
        CompetitionCompany competitionCompany = competitionCompanies.get(i);
        ContentValues values;
        values = new ContentValues();
        values.put("Id", competitionCompany.getId());
        values.put("Value", competitionCompany.getValue());
        db.insert("resultCompetitionCompany", null, values);
        }
        db.close(); // Closing database connection
        return 0;
        }




public ArrayList<Attendance> getAllAttendance() {
        ArrayList<Attendance> attendances = new ArrayList<Attendance>();
        // GROUP BY Id collapses repeated Ids, which appear when a list is stored more than once,
        // into one row each. SQLite chooses which row's Value is kept. Example: rows (1,"A"),
        // (1,"A"), (2,"B") come back as two entities.
        String selectQuery = "SELECT  * FROM resultUserAttendance GROUP BY Id";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
        do {
        Attendance attendance = new Attendance();
        // Id is read as text and parsed. A NULL Id gives a null string, and parseInt then throws
        // NumberFormatException, which this method does not catch.
        attendance.setId(Integer.parseInt(c.getString(c.getColumnIndex("Id"))));
        attendance.setValue((c.getString(c.getColumnIndex("Value"))));
        // adding to Attendance list
        attendances.add(attendance);
        } while (c.moveToNext());
        }
        // Only the cursor is closed; the connection stays open.
        c.close();

        return attendances;
        }
public ArrayList<ProductCategory> getAllProductCategory() {
        ArrayList<ProductCategory> productCategories = new ArrayList<ProductCategory>();
        // Unlike getAllAttendance there is no GROUP BY, so rows stored twice are returned twice.
        // The result includes the Id -1 "none" row that parseAndSaveProductCategory stores with
        // the real categories.
        String selectQuery = "SELECT  * FROM resultProductCategoryManager";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
        do {
        ProductCategory productCategory = new ProductCategory();
        productCategory.setId(Integer.parseInt(c.getString(c.getColumnIndex("Id"))));
        productCategory.setValue((c.getString(c.getColumnIndex("Value"))));
        // adding to ProductCategory list
        productCategories.add(productCategory);
        } while (c.moveToNext());
        }
        c.close();

        return productCategories;
        }
public ArrayList<CompetitionCompany> getAllCompetitionCompany() {
        ArrayList<CompetitionCompany> competitionCompanies = new ArrayList<CompetitionCompany>();
        // Returns the whole table with duplicates included; no "none" entry is added here.
        String selectQuery = "SELECT  * FROM resultCompetitionCompany";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
        do {
        CompetitionCompany competitionCompany = new CompetitionCompany();
        competitionCompany.setId(Integer.parseInt(c.getString(c.getColumnIndex("Id"))));
        competitionCompany.setValue((c.getString(c.getColumnIndex("Value"))));
        // adding to CompetitionCompany list
        competitionCompanies.add(competitionCompany);
        } while (c.moveToNext());
        }
        c.close();

        return competitionCompanies;
        }

/* common delete query*/
public int deleteAllDataFromTable( String TABLE_NAME){
        // Empties one table but keeps its schema. The name is joined into the statement as is, so
        // it must exactly match a table created in onCreate, or execSQL throws SQLException.
        // Returns 1 once the delete has run.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM "+TABLE_NAME);
        db.close();
        Log.e("DatabaseHelper deleteAllDataFromTable table name : ", TABLE_NAME);
        return 1;
        }



    /* filtered get methods; a "none" entry is put first when rows are found */

    public ArrayList<ProductSubCategory> getAllProductSubCategoryByProductCategoryId(Context context,int productCategoryId) {
        ArrayList<ProductSubCategory> productSubCategories = new ArrayList<ProductSubCategory>();
        // The int id is appended straight into the SQL; for example, 3 gives "... WHERE
        // ProductCategoryId=3".
        String selectQuery = "SELECT  * FROM resultProductSubCategory WHERE ProductCategoryId="+productCategoryId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                ProductSubCategory productSubCategoryItem = new ProductSubCategory();
                // Unlike the unfiltered readers, the id columns here are read with getInt rather
                // than parsed from a string.
                productSubCategoryItem.setId((c.getInt(c.getColumnIndex("Id"))));
                productSubCategoryItem.setValue((c.getString(c.getColumnIndex("Value"))));
                productSubCategoryItem.setProductCategoryId((c.getInt(c.getColumnIndex("ProductCategoryId"))));
                // adding to ProductSubCategory list
                productSubCategories.add(productSubCategoryItem);
            } while (c.moveToNext());
        }
        c.close();
        // The "none" item is added only when at least one row matched, so an empty result stays
        // empty. Example: sub-categories 7 and 9 under category 3 give [none(-1), 7, 9], and real
        // entries start at index 1.
        if(productSubCategories.size()>0){
            ProductSubCategory productSubCategoryItem = new ProductSubCategory();
            productSubCategoryItem.setId(-1);
            // The context is needed only to look up the localized "none" text.
            productSubCategoryItem.setValue(context.getResources().getString(R.string.none));
            productSubCategoryItem.setProductCategoryId(-1);
            productSubCategories.add(0, productSubCategoryItem);
        }
        Log.e(" productSubCategories : ", productSubCategories.toString());
        return productSubCategories;
    }

    public ArrayList<Model> getAllModelByProductSubCategoryId(Context context,int productSubCategoryId) {
        ArrayList<Model> models = new ArrayList<Model>();
        // Filters on ProductSubCategoryId alone; the stored ProductCategoryId plays no part in the
        // match.
        String selectQuery = "SELECT  * FROM resultModel WHERE ProductSubCategoryId="+productSubCategoryId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Model modelItem = new Model();
                modelItem.setId((c.getInt(c.getColumnIndex("Id"))));
                modelItem.setValue((c.getString(c.getColumnIndex("Value"))));
                modelItem.setProductCategoryId((c.getInt(c.getColumnIndex("ProductCategoryId"))));
                modelItem.setProductSubCategoryId((c.getInt(c.getColumnIndex("ProductSubCategoryId"))));
                // adding to Model list
                models.add(modelItem);
            } while (c.moveToNext());
        }
        c.close();
        // Same rule as for sub-categories: the "none" item, with its id and both parent ids set to
        // -1, goes in front only when the result is not empty.
        if(models.size()>0){
            Model modelItem = new Model();
            modelItem.setId(-1);
            modelItem.setValue(context.getResources().getString(R.string.none));
            modelItem.setProductCategoryId(-1);
            modelItem.setProductSubCategoryId(-1);
            models.add(0, modelItem);
        }

        Log.e(" models : ", models.toString());
        return models;
    }

    public ArrayList<ModelColor> getAllModelColorByModelId(Context context,int modelId) {
        ArrayList<ModelColor> modelColors = new ArrayList<ModelColor>();
        // Filters colours on the ModelId they were stored with.
        String selectQuery = "SELECT  * FROM resultModelColor WHERE ModelId="+modelId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                ModelColor modelColorItem = new ModelColor();
                modelColorItem.setId((c.getInt(c.getColumnIndex("Id"))));
                modelColorItem.setValue((c.getString(c.getColumnIndex("Value"))));
                modelColorItem.setModelId((c.getInt(c.getColumnIndex("ModelId"))));
                // adding to ModelColor list
                modelColors.add(modelColorItem);
            } while (c.moveToNext());
        }
        c.close();
        // A model with no stored colours returns an empty list with no "none" entry. Otherwise the
        // -1 entry sits at index 0 and the real colours follow from index 1.
        if(modelColors.size()>0){
            ModelColor modelColorItem = new ModelColor();
            modelColorItem.setId(-1);
            modelColorItem.setValue(context.getResources().getString(R.string.none));
            modelColorItem.setModelId(-1);
            modelColors.add(0, modelColorItem);
        }
        Log.e(" modelColors : ", modelColors.toString());
        return modelColors;
    }

}
