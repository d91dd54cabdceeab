/*
 * Converts JSON lookup data from the server into entity lists and hands each list to the shared
 * DatabaseHelper, with one method per kind of record. Every method takes the same path: it builds
 * an empty list, accepts one object or an array of objects, reads fixed keys from each object,
 * then calls the matching addAll method. The helper is fetched once in the constructor, and the
 * context is kept for reading the localized "none" string. Rows are only appended, so storing the
 * same response twice doubles them unless the table is emptied first.
 */
package infocus.vfc.com.infocus.dao;

import android.content.Context;
import android.util.Log;

import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.entity.Attendance;
import infocus.vfc.com.infocus.entity.CompetitionCompany;
import infocus.vfc.com.infocus.entity.Model;
import infocus.vfc.com.infocus.entity.ModelColor;
import infocus.vfc.com.infocus.entity.ProductCategory;
import infocus.vfc.com.infocus.entity.ProductSubCategory;
import infocus.vfc.com.infocus.util.ApplicationConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a server response, either one JSON object or an array of them, into entities and appends
 * them through the shared DatabaseHelper. Each method returns KEY_SUCCESS (1), or KEY_FAIL (0) if
 * any exception was caught.
 */
public class ParseResponse {

    /**
     * Used only to resolve R.string.none for the product-category "none" row.
     */
    private Context context;

    /**
     * The single instance from getDBInstance, shared with every other caller of that method.
     */
    private DatabaseHelper databaseHelper;

    public ParseResponse(Context context){
        this.context = context;
        // Getting the helper does not open the database; the file is opened on the first write.
        databaseHelper = DatabaseHelper.getDBInstance(context);
    }

    /**
     * Anything other than a JSONObject or JSONArray, including null, yields an empty list. That
     * still counts as success and returns KEY_SUCCESS.
     */
    public int parseAndSaveAttendance(Object object){
        // Starts as the failure value, so an exception before the final assignment leaves
        // KEY_FAIL.
        int result = ApplicationConstants.KEY_FAIL;
        try{
            ArrayList<Attendance> attendances= new ArrayList<Attendance>();
            // A single object is handled as a one-element list: the "AttendanceId" key becomes Id
            // and "Attendance" becomes Value.
            if(object instanceof JSONObject){
                Log.e("parseAndSaveAttendance JSONObject", object.toString());
                JSONObject jsonObject = (JSONObject) object;

                Attendance attendance;
                attendance = new Attendance();
                // A missing or non-numeric key throws JSONException before addAllAttendance runs,
                // so one bad element means none of the batch is stored.
                attendance.setId(jsonObject.getInt("AttendanceId"));
                attendance.setValue(jsonObject.getString("Attendance"));
                attendances.add(attendance);
            }else if(object instanceof JSONArray){
                Log.e("parseAndSaveAttendance JSONArray", object.toString());
                JSONArray jsonArray = (JSONArray) object;
                // Elements are read in order. An element that is not an object makes getJSONObject
                // throw, with the same all-or-nothing result.
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Attendance attendance;
                    attendance = new Attendance();
                    attendance.setId(jsonObject.getInt("AttendanceId"));
                    attendance.setValue(jsonObject.getString("Attendance"));
                    attendances.add(attendance);
                }
            }
            // Runs only after the whole input has parsed. A failure while opening the database is
            // also caught below and gives KEY_FAIL.
            databaseHelper.addAllAttendance(attendances);
            result = ApplicationConstants.KEY_SUCCESS;
        }catch (Exception e){
            Log.e("parseAndSaveAttendance Exception", e.toString());
        }
        return result;
    }

    public int parseAndSaveProductCategory(Object object){
        int result = ApplicationConstants.KEY_FAIL;
        try{
            ArrayList<ProductCategory> productCategories= new ArrayList<ProductCategory>();
            // Each category needs ProductCategoryId, ProductCategoryName and BrandId; a missing
            // BrandId fails the whole call, even though only Id and Value reach the table.
            if(object instanceof JSONObject){
                Log.e("parseAndSaveProductCategory JSONObject", object.toString());
                JSONObject jsonObject = (JSONObject) object;

                ProductCategory productCategory;
                productCategory = new ProductCategory();
                productCategory.setId(jsonObject.getInt("ProductCategoryId"));
                productCategory.setValue(jsonObject.getString("ProductCategoryName"));
                productCategory.setBrandId(jsonObject.getInt("BrandId"));
                productCategories.add(productCategory);
            }else if(object instanceof JSONArray){
                Log.e("parseAndSaveProductCategory JSONArray", object.toString());
                JSONArray jsonArray = (JSONArray) object;
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    ProductCategory productCategory;
                    productCategory = new ProductCategory();
                    productCategory.setId(jsonObject.getInt("ProductCategoryId"));
                    productCategory.setValue(jsonObject.getString("ProductCategoryName"));
                    productCategory.setBrandId(jsonObject.getInt("BrandId"));
                    productCategories.add(productCategory);
                }
            }

            // "none" entry always stored first
            ProductCategory productCategory;
            // The entry is added even when the input held no categories, so every successful call
            // stores at least this one row. Example: an array of two categories stores three rows,
            // with the Id -1 row inserted first.
            productCategory = new ProductCategory();
            productCategory.setId(-1);
            // Sub-categories, models and colours get their "none" entry when they are read; for
            // categories it is stored in the table.
            productCategory.setValue(context.getResources().getString(R.string.none));
            productCategory.setBrandId(-1);
            productCategories.add(0,productCategory);


            databaseHelper.addAllProductCategory(productCategories);
            result = ApplicationConstants.KEY_SUCCESS;
        }catch (Exception e){
            Log.e("parseAndSaveProductCategory Exception", e.toString());
        }
        return result;
    }

    public int parseAndSaveProductSubCategory(Object object){
        int result = ApplicationConstants.KEY_FAIL;
        try{
            ArrayList<ProductSubCategory> productSubCategories= new ArrayList<ProductSubCategory>();
            // Maps ProductSubCategoryId, ProductSubCategoryName and ProductCategoryId. No "none"
            // row is stored here; getAllProductSubCategoryByProductCategoryId adds one when
            // reading.
            if(object instanceof JSONObject){
                Log.e("parseAndSaveProductSubCategory JSONObject", object.toString());
                JSONObject jsonObject = (JSONObject) object;

                ProductSubCategory productSubCategory;
                productSubCategory = new ProductSubCategory();
                productSubCategory.setId(jsonObject.getInt("ProductSubCategoryId"));
                productSubCategory.setValue(jsonObject.getString("ProductSubCategoryName"));
                productSubCategory.setProductCategoryId(jsonObject.getInt("ProductCategoryId"));
                productSubCategories.add(productSubCategory);
            }else if(object instanceof JSONArray){
                Log.e("parseAndSaveProductSubCategory JSONArray", object.toString());
                JSONArray jsonArray = (JSONArray) object;
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    ProductSubCategory productSubCategory;
                    productSubCategory = new ProductSubCategory();
                    productSubCategory.setId(jsonObject.getInt("ProductSubCategoryId"));
                    productSubCategory.setValue(jsonObject.getString("ProductSubCategoryName"));
                    productSubCategory.setProductCategoryId(jsonObject.getInt("ProductCategoryId"));
                    productSubCategories.add(productSubCategory);
                }
            }

            databaseHelper.addAllProductSubCategory(productSubCategories);
            result = ApplicationConstants.KEY_SUCCESS;
        }catch (Exception e){
            Log.e("parseAndSaveProductSubCategory Exception", e.toString());
        }
        return result;
    }

    /* model */
    public int parseAndSaveModel(Object object){
        int result = ApplicationConstants.KEY_FAIL;
        try{
            ArrayList<Model> models= new ArrayList<Model>();
            // Each model needs ModelId, ModelName and both parent ids as integers, or parsing
            // fails and nothing is stored.
            if(object instanceof JSONObject){
                Log.e("parseAndSaveModel JSONObject", object.toString());
                JSONObject jsonObject = (JSONObject) object;

                Model modelItem;
                modelItem = new Model();
                modelItem.setId(jsonObject.getInt("ModelId"));
                modelItem.setValue(jsonObject.getString("ModelName"));
                modelItem.setProductCategoryId(jsonObject.getInt("ProductCategoryId"));
                modelItem.setProductSubCategoryId(jsonObject.getInt("ProductSubCategoryId"));
                models.add(modelItem);
            }else if(object instanceof JSONArray){
                Log.e("parseAndSaveModel JSONArray", object.toString());
                JSONArray jsonArray = (JSONArray) object;
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Model modelItem;
                    modelItem = new Model();
                    modelItem.setId(jsonObject.getInt("ModelId"));
                    modelItem.setValue(jsonObject.getString("ModelName"));
                    modelItem.setProductCategoryId(jsonObject.getInt("ProductCategoryId"));
                    modelItem.setProductSubCategoryId(jsonObject.getInt("ProductSubCategoryId"));
                    models.add(modelItem);
                }
            }

            databaseHelper.addAllModel(models);
            result = ApplicationConstants.KEY_SUCCESS;
        }catch (Exception e){
            Log.e("parseAndSaveModel Exception", e.toString());
        }
        return result;
    }

    /* modelColor */
    public int parseAndSaveModelColor(Object object){
        int result = ApplicationConstants.KEY_FAIL;
        try{
            ArrayList<ModelColor> modelColors= new ArrayList<ModelColor>();
            // Maps ModelColorId to Id and ColorName to Value, and keeps ModelId as the link to the
            // colour's model.
            if(object instanceof JSONObject){
                Log.e("parseAndSaveModelColor JSONObject", object.toString());
                JSONObject jsonObject = (JSONObject) object;

                ModelColor modelColorItem;
                modelColorItem = new ModelColor();
                modelColorItem.setId(jsonObject.getInt("ModelColorId"));
                modelColorItem.setValue(jsonObject.getString("ColorName"));
                modelColorItem.setModelId(jsonObject.getInt("ModelId"));
                modelColors.add(modelColorItem);
            }else if(object instanceof JSONArray){
                Log.e("parseAndSaveModelColor JSONArray", object.toString());
                JSONArray jsonArray = (JSONArray) object;
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    ModelColor modelColorItem;
                    modelColorItem = new ModelColor();
                    modelColorItem.setId(jsonObject.getInt("ModelColorId"));
                    modelColorItem.setValue(jsonObject.getString("ColorName"));
                    modelColorItem.setModelId(jsonObject.getInt("ModelId"));
                    modelColors.add(modelColorItem);
                }
            }
            databaseHelper.addAllModelColor(modelColors);
            result = ApplicationConstants.KEY_SUCCESS;
        }catch (Exception e){
            Log.e("parseAndSaveModelColor Exception", e.toString());
        }
        return result;
    }

    /* CompetitionCompany */
    public int parseAndSaveCompetitionCompany(Object object){
        int result = ApplicationConstants.KEY_FAIL;
        try{
            ArrayList<CompetitionCompany> competitionCompanies= new ArrayList<CompetitionCompany>();
            // Only CompetitionCompanyId and CompetitionCompanyName are read; other keys in the
            // object are ignored.
            if(object instanceof JSONObject){
                Log.e("parseAndSaveCompetitionCompany JSONObject", object.toString());
                JSONObject jsonObject = (JSONObject) object;

                CompetitionCompany competitionCompanyItem;
                competitionCompanyItem = new CompetitionCompany();
                competitionCompanyItem.setId(jsonObject.getInt("CompetitionCompanyId"));
                competitionCompanyItem.setValue(jsonObject.getString("CompetitionCompanyName"));
                competitionCompanies.add(competitionCompanyItem);
            }else if(object instanceof JSONArray){
                Log.e("parseAndSaveCompetitionCompany JSONArray", object.toString());
                JSONArray jsonArray = (JSONArray) object;
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    CompetitionCompany competitionCompanyItem;
                    competitionCompanyItem = new CompetitionCompany();
                    competitionCompanyItem.setId(jsonObject.getInt("CompetitionCompanyId"));
                    competitionCompanyItem.setValue(jsonObject.getString("CompetitionCompanyName"));
                    competitionCompanies.add(competitionCompanyItem);
                }
            }
            // Input that is neither a JSONObject nor a JSONArray gives an empty list here, so
            // nothing is stored and the call still reports success.
            databaseHelper.addAllCompetitionCompany(competitionCompanies);
            result = ApplicationConstants.KEY_SUCCESS;
        }catch (Exception e){
            Log.e("parseAndSaveCompetitionCompany Exception", e.toString());
        }
        return result;
    }




}
