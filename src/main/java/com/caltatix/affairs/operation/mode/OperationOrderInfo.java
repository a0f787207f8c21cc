/*
 * Holds one row of the mixed work list, where one flat object carries fields for every order kind
 * and the type string says which group applies. Repair rows use the repair* fields and inspection
 * rows the inspection* fields, and nothing here ties the groups to type, so fields of the other
 * group may be null. The cleaning, setScene and meeting types have no fields of their own in this
 * class. Status and evaluation status are string codes shared by all kinds, every field has a
 * getter and setter, and nothing is checked or converted.
 */
package com.caltatix.affairs.operation.mode;

/**
 * 工作页列表里的一条工单（报修、巡检、保洁、场景布置、会议服务）
 */
public class OperationOrderInfo {
    /** "repair"、"inspection"、"cleaning"、"setScene" 或 "meeting" */
    private String type;
    /** "0".."3" */
    private String status;
    /** "1" 未评价，"2" 已评价 */
    private String evaluateStatus;
    /**
     * Fields for repair rows.
     */
    private String repairTitle;
    private String repairLocation;
    /**
     * Report time kept as text, not parsed.
     */
    private String repairReportTime;
    private String repairReporter;
    /**
     * Fields for inspection rows.
     */
    private String inspectionTitle;
    private String inspectionScheduleNo;
    private String inspectionProjectName;
    private String inspectionLocation;
    private String inspectionContent;
    /**
     * Start and end of the inspection window as text; nothing checks that the start comes before
     * the end.
     */
    private String inspectionStartTime;
    private String inspectionEndTime;

    /**
     * Compare with equals against the literal keys; a null or unknown type matches none of them.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Same codes as BaseOrder.status, kept separately because this class does not extend
     * BaseOrder.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getRepairTitle() {
        return repairTitle;
    }

    public void setRepairTitle(String repairTitle) {
        this.repairTitle = repairTitle;
    }

    public String getRepairLocation() {
        return repairLocation;
    }

    public void setRepairLocation(String repairLocation) {
        this.repairLocation = repairLocation;
    }

    public String getRepairReportTime() {
        return repairReportTime;
    }

    public void setRepairReportTime(String repairReportTime) {
        this.repairReportTime = repairReportTime;
    }

    public String getRepairReporter() {
        return repairReporter;
    }

    public void setRepairReporter(String repairReporter) {
        this.repairReporter = repairReporter;
    }

    public String getInspectionTitle() {
        return inspectionTitle;
    }

    public void setInspectionTitle(String inspectionTitle) {
        this.inspectionTitle = inspectionTitle;
    }

    public String getInspectionScheduleNo() {
        return inspectionScheduleNo;
    }

    public void setInspectionScheduleNo(String inspectionScheduleNo) {
        this.inspectionScheduleNo = inspectionScheduleNo;
    }

    public String getInspectionProjectName() {
        return inspectionProjectName;
    }

    public void setInspectionProjectName(String inspectionProjectName) {
        this.inspectionProjectName = inspectionProjectName;
    }

    public String getInspectionLocation() {
        return inspectionLocation;
    }

    public void setInspectionLocation(String inspectionLocation) {
        this.inspectionLocation = inspectionLocation;
    }

    public String getInspectionContent() {
        return inspectionContent;
    }

    public void setInspectionContent(String inspectionContent) {
        this.inspectionContent = inspectionContent;
    }

    public String getInspectionStartTime() {
        return inspectionStartTime;
    }

    public void setInspectionStartTime(String inspectionStartTime) {
        this.inspectionStartTime = inspectionStartTime;
    }

    public String getInspectionEndTime() {
        return inspectionEndTime;
    }

    public void setInspectionEndTime(String inspectionEndTime) {
        this.inspectionEndTime = inspectionEndTime;
    }
}
