/*
 * Runs the test application on a random port with help.sys-id=HELP and checks the starter end to
 * end. Exceptions thrown from hub and header-only methods become F answers that echo the request
 * head, and Feign answers with status F turn into HelpIapException. HTTP calls go through
 * TestRestTemplate and Feign calls through the injected SelfClient.
 */
package com.cytetor.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.crcb.hub.CrcbHubRequestHead;
import com.cytetor.crcb.hub.CrcbHubRequestInfo;
import com.cytetor.crcb.hub.CrcbHubResponseCode;
import com.cytetor.crcb.hub.CrcbHubResponseHead;
import com.cytetor.crcb.hub.CrcbHubResponseInfo;
import com.cytetor.exception.HelpIapException;
import com.cytetor.iap.HelpIapRequestInfo;
import com.cytetor.webapp.IapTestApplication.SelfClient;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

@SpringBootTest(classes = IapTestApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
                properties = "help.sys-id=HELP")
class IapWebApplicationTest {

    /**
     * Type token so the generic body is read back as CrcbHubResponseInfo<String>; error answers
     * are read through it even for Void or header-only endpoints.
     */
    private static final ParameterizedTypeReference<CrcbHubResponseInfo<String>> RESPONSE = new ParameterizedTypeReference<CrcbHubResponseInfo<String>>() {
    };

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private SelfClient selfClient;

    /**
     * Consumer id CALLER and serial SEQ-9, which the tests expect echoed in the response head.
     */
    private static CrcbHubRequestHead requestHead() {
        CrcbHubRequestHead head = new CrcbHubRequestHead();
        head.setCnsmrSysId("CALLER");
        head.setCnsmrSeqNo("SEQ-9");
        return head;
    }

    /**
     * Builds a complete answer with one return code and the body text "body", for the echo
     * endpoint to send back.
     */
    private static CrcbHubResponseInfo<String> answer(String status, String code, String message) {
        CrcbHubResponseCode ret = new CrcbHubResponseCode();
        ret.setReturnCode(code);
        ret.setReturnMsg(message);
        CrcbHubResponseHead head = new CrcbHubResponseHead();
        head.setReturnStatus(status);
        head.setRet(new CrcbHubResponseCode[] { ret });
        CrcbHubResponseInfo<String> info = new CrcbHubResponseInfo<>();
        info.setResponseHead(head);
        info.setBody("body");
        return info;
    }

    private CrcbHubResponseInfo<String> post(String path, Object body) {
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body), RESPONSE).getBody();
    }

    /**
     * An error answer must have status F and exactly one return code with the given code and
     * message.
     */
    private static void assertError(CrcbHubResponseHead head, String code, String message) {
        assertEquals("F", head.getReturnStatus());
        assertEquals(1, head.getRet().length);
        assertEquals(code, head.getRet()[0].getReturnCode());
        assertEquals(message, head.getRet()[0].getReturnMsg());
    }

    /**
     * Each row holds the kind, the expected error code and the expected message. The message can
     * differ from the code's default: DATA_REPETITION's default is 数据重复, but duplicate gives
     * 请勿录入重复数据.
     */
    @ParameterizedTest
    @CsvSource({ "unify, DATA_REPETITION, 名称已存在", "duplicate, DATA_REPETITION, 请勿录入重复数据", "data, BUSINESS_FAILD, 数据库操作失败",
                 "execution, DATA_REPETITION, 请勿录入重复数据", "hystrix, BUSINESS_FAILD, 请求无效", "bind, VALIDATE_FAILD, 参数校验失败",
                 "retryable, NETWORK_FAIL, 服务器内部通信失败", "other, UNKNOW_FAIL, 未知错误" })
    void aThrowingHubMethodAnswersTheErrorOfItsException(String kind, UnifyErrorCode code, String message) {
        CrcbHubRequestInfo<Void> request = new CrcbHubRequestInfo<>();
        request.setRequestHead(requestHead());

        CrcbHubResponseHead head = post("/hub/fail/" + kind, request).getResponseHead();

        // code.getCode() turns the enum name from the CSV into its wire code, e.g. DATA_REPETITION
        // into E0002. The remaining checks confirm the head is echoed and stamped with HELP and
        // SPLR-1.
        assertError(head, code.getCode(), message);
        assertEquals("CALLER", head.getCnsmrSysId());
        assertEquals("SEQ-9", head.getCnsmrSeqNo());
        assertEquals("HELP", head.getSplrSysId());
        assertEquals("SPLR-1", head.getSplrSeqNo());
    }

    @Test
    void aThrowingIapMethodAnswersTheErrorHeadOnly() {
        HelpIapRequestInfo request = new HelpIapRequestInfo();
        request.setRequestHead(requestHead());

        // Read first as a raw map to prove the header-only return type is kept: the JSON has no
        // body key.
        Map<String, Object> json = rest.postForObject("/iap/fail/unify", request, Map.class);
        assertEquals(Collections.singleton("responseHead"), json.keySet());

        // Then read again as a hub envelope to inspect the code, the message and the echoed
        // serial.
        CrcbHubResponseHead head = post("/iap/fail/unify", request).getResponseHead();
        assertError(head, UnifyErrorCode.DATA_REPETITION.getCode(), "名称已存在");
        assertEquals("SEQ-9", head.getCnsmrSeqNo());
    }

    @Test
    void aFeignAnswerThatFailedThrowsItsReturnCode() {
        CrcbHubResponseInfo<String> failed = answer("F", "X-42", "余额不足");
        // The echo endpoint returns the F answer unchanged, so the aspect on the client throws.
        // The exception carries the server's code as communication code, its message and the full
        // response.
        HelpIapException e = assertThrows(HelpIapException.class, () -> selfClient.echo(failed));
        assertEquals("X-42", e.getCrcbCommunicationCode());
        assertEquals("余额不足", e.getMessage());
        assertEquals("body", e.getResponseInfo().getBody());

        // The same failure reached through the controller: the exception leaves /hub/call and is
        // answered with X-42.
        assertError(post("/hub/call", failed).getResponseHead(), "X-42", "余额不足");

        // An S answer passes the aspect and comes back whole.
        CrcbHubResponseInfo<String> passed = selfClient.echo(answer("S", "0000", "ok"));
        assertEquals("S", passed.getResponseHead().getReturnStatus());
        assertEquals("0000", passed.getResponseHead().getRet()[0].getReturnCode());
        assertEquals("body", passed.getBody());
    }
}
