/*
 * Pairs a file's name and path with a selection flag that starts false; the constructor sets only
 * the name and path.
 */
package com.tortator.myapplication.sqldata;

public class Filedocument {
    private String FileName;
    private String FilePath;
    /**
     * Boxed Boolean, so setSelected(null) makes getSelected return null instead of false.
     */
    private Boolean isSelected=false;

    public  Filedocument(String Fileanme,String FilePath){
        this.FileName=Fileanme;
        this.FilePath=FilePath;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
