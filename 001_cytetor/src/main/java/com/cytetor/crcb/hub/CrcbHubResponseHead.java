/*
 * Response header holding the echoed consumer id and serial, the supplier id and serial, a status
 * letter and a list of return codes. HelpIapMessageBuilder fills the first five with status S, and
 * CrcbHubResponseInfo.setError switches the status to F and replaces ret with a single code.
 */
package com.cytetor.crcb.hub;

/**
 * @className: CrcbHubResponseHead
 * @description: 响应报文头
 */
public class CrcbHubResponseHead {

    /**
     * 消费方系统编号，回显请求
     */
    private String cnsmrSysId;

    /**
     * 消费方流水号，回显请求
     */
    private String cnsmrSeqNo;

    /**
     * 服务方系统编号
     */
    private String splrSysId;

    /**
     * 服务方流水号
     */
    private String splrSeqNo;

    /**
     * 交易状态：S成功，F失败
     */
    private String returnStatus;

    /**
     * Null until set and one element after setError. The Feign analysis test expects an F head
     * with an empty array here to yield UNKNOW_FAIL.
     */
    private CrcbHubResponseCode[] ret;

    public String getCnsmrSysId() {
        return cnsmrSysId;
    }

    public void setCnsmrSysId(String cnsmrSysId) {
        this.cnsmrSysId = cnsmrSysId;
    }

    public String getCnsmrSeqNo() {
        return cnsmrSeqNo;
    }

    public void setCnsmrSeqNo(String cnsmrSeqNo) {
        this.cnsmrSeqNo = cnsmrSeqNo;
    }

    public String getSplrSysId() {
        return splrSysId;
    }

    public void setSplrSysId(String splrSysId) {
        this.splrSysId = splrSysId;
    }

    public String getSplrSeqNo() {
        return splrSeqNo;
    }

    public void setSplrSeqNo(String splrSeqNo) {
        this.splrSeqNo = splrSeqNo;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public CrcbHubResponseCode[] getRet() {
        return ret;
    }

    public void setRet(CrcbHubResponseCode[] ret) {
        this.ret = ret;
    }
}
