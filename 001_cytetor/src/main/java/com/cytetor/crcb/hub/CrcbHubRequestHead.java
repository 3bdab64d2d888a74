/*
 * Request header carrying the consumer's system id and serial number. The response builder copies
 * both into the response head so the caller can match an answer to its request.
 */
package com.cytetor.crcb.hub;

/**
 * @className: CrcbHubRequestHead
 * @description: 请求报文头
 */
public class CrcbHubRequestHead {

    /**
     * 消费方系统编号
     */
    private String cnsmrSysId;

    /**
     * 消费方流水号
     */
    private String cnsmrSeqNo;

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
}
