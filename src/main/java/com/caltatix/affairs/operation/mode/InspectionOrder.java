/*
 * Represents an inspection work order, adding content, code, name and location strings to the
 * shared status fields; none of the four has a setter.
 */
package com.caltatix.affairs.operation.mode;

/**
 * 巡检工单（dvc/inspection/list 的 rows）
 */
public class InspectionOrder extends BaseOrder {
    private String inspectionContent;
    private String inspectionCode;
    private String inspectionName;
    private String inspectionLocation;

    public String getInspectionContent() {
        return inspectionContent;
    }

    public String getInspectionCode() {
        return inspectionCode;
    }

    public String getInspectionName() {
        return inspectionName;
    }

    public String getInspectionLocation() {
        return inspectionLocation;
    }
}
