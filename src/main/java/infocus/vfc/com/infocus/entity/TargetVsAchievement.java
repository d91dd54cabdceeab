/*
 * Holds one row of eight text values keyed by a model name. Each value is read and written through
 * a plain getter and setter pair, and toString joins them all into one readable line. Nothing is
 * checked or converted.
 */
package infocus.vfc.com.infocus.entity;

public class TargetVsAchievement
{
    /**
     * Every field is a String, so quantities and values keep whatever text was set and are never
     * parsed here. Fields that were never set stay null.
     */
    private String Model;
    private String TGTQty;
    private String TGTVal;
    private String AchQty;
    private String AchVal;
    private String Ach;
    private String LMTDAchQty;
    private String LMTDVal;

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getTGTQty() {
        return TGTQty;
    }

    public void setTGTQty(String TGTQty) {
        this.TGTQty = TGTQty;
    }

    public String getTGTVal() {
        return TGTVal;
    }

    public void setTGTVal(String TGTVal) {
        this.TGTVal = TGTVal;
    }

    public String getAchQty() {
        return AchQty;
    }

    public void setAchQty(String achQty) {
        AchQty = achQty;
    }

    public String getAchVal() {
        return AchVal;
    }

    public void setAchVal(String achVal) {
        AchVal = achVal;
    }

    public String getAch() {
        return Ach;
    }

    public void setAch(String ach) {
        Ach = ach;
    }

    public String getLMTDAchQty() {
        return LMTDAchQty;
    }

    public void setLMTDAchQty(String LMTDAchQty) {
        this.LMTDAchQty = LMTDAchQty;
    }

    public String getLMTDVal() {
        return LMTDVal;
    }

    public void setLMTDVal(String LMTDVal) {
        this.LMTDVal = LMTDVal;
    }

    @Override
    public String toString() {
        // Each field appears as name='value'. A null field prints as the text null inside the
        // quotes, e.g. Model='null'.
        return "TargetVsAchievement{" +
                "Model='" + Model + '\'' +
                ", TGTQty='" + TGTQty + '\'' +
                ", TGTVal='" + TGTVal + '\'' +
                ", AchQty='" + AchQty + '\'' +
                ", AchVal='" + AchVal + '\'' +
                ", Ach='" + Ach + '\'' +
                ", LMTDAchQty='" + LMTDAchQty + '\'' +
                ", LMTDVal='" + LMTDVal + '\'' +
                '}';
    }
}
