/*
 * Represents a repair work order, adding report number, device, location, reporter name and phone,
 * creation time, content and image list to the shared status fields; every field here is
 * read-only.
 */
package com.caltatix.affairs.operation.mode;

/**
 * 报修工单（dvc/repair/list 的 rows）
 */
public class RepairOrder extends BaseOrder {
    private String repairNo;
    /** 报修设备名称 */
    private String repairType;
    private String repairLocation;
    private String repairUserName;
    private String repairUserPhone;
    /**
     * Creation time as text, not parsed.
     */
    private String createTime;
    private String repairContent;
    /** 图片地址，逗号分隔 */
    private String repairImg;

    public String getRepairNo() {
        return repairNo;
    }

    public String getRepairType() {
        return repairType;
    }

    public String getRepairLocation() {
        return repairLocation;
    }

    public String getRepairUserName() {
        return repairUserName;
    }

    public String getRepairUserPhone() {
        return repairUserPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRepairContent() {
        return repairContent;
    }

    /**
     * Returns the raw comma-separated string; splitting it into image addresses is left to the
     * caller.
     */
    public String getRepairImg() {
        return repairImg;
    }
}
