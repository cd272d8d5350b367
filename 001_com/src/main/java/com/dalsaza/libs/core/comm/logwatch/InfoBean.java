/*
 * Holds one watched record: a content string, which the list adapter shows and copies, and a name
 * string; both stay null until set.
 */
package com.dalsaza.libs.core.comm.logwatch;

public class InfoBean {
    private String classesContent;
    private String classesName;

    public String getClassesContent() {
        return classesContent;
    }

    public String getClassesName() {
        return classesName;
    }

    public void setClassesContent(String classesContent) {
        this.classesContent = classesContent;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }
}
