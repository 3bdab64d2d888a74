/*
 * Test web application whose controller turns the kind named in the path into a thrown exception,
 * so the starter's error handling can be observed over HTTP. Its Feign client calls the same
 * server, so the Feign aspect sees real responses. The serial number generator always returns
 * SPLR-1, which the tests expect as the supplier serial in every built response head.
 */
package com.cytetor.webapp;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;
import com.cytetor.constraint.ISerNoGenerator;
import com.cytetor.crcb.hub.CrcbHubRequestInfo;
import com.cytetor.crcb.hub.CrcbHubResponseInfo;
import com.cytetor.exception.HelpHystrixBadRequestException;
import com.cytetor.iap.HelpIapRequestInfo;
import com.cytetor.iap.HelpIapResponseInfo;

import feign.Request;
import feign.RetryableException;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ExecutionException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Lazy;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * An application that adds the starter: a RestTemplate, a serial number generator, a controller
 * and a Feign client pointed at its own port.
 */
@SpringBootApplication
@EnableFeignClients
public class IapTestApplication {

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    @Bean
    public ISerNoGenerator serNoGenerator() {
        // A constant serial lets tests assert the exact supplier serial number; the lambda
        // implements the single method of ISerNoGenerator.
        return () -> "SPLR-1";
    }

    /**
     * The URL is resolved from local.server.port. Being a FeignClient type, every call through
     * this client passes the Feign exception aspect, which may throw instead of returning.
     */
    @FeignClient(name = "self", url = "http://localhost:${local.server.port}")
    public interface SelfClient {

        @PostMapping("/hub/echo")
        CrcbHubResponseInfo<String> echo(@RequestBody CrcbHubResponseInfo<String> answer);
    }

    @RestController
    public static class IapController {

        // Lazy, as the client's URL names the port that is only known once the server runs.
        @Lazy
        @Autowired
        private SelfClient selfClient;

        /**
         * Both fail endpoints always throw. The hub one takes a hub envelope and the iap one a
         * header-only envelope, so tests can see how the error answer is shaped for each return
         * type.
         */
        @PostMapping("/hub/fail/{kind}")
        public CrcbHubResponseInfo<Void> hubFail(@PathVariable String kind, @RequestBody CrcbHubRequestInfo<Void> request) throws Exception {
            throw failure(kind);
        }

        @PostMapping("/iap/fail/{kind}")
        public HelpIapResponseInfo iapFail(@PathVariable String kind, @RequestBody HelpIapRequestInfo request) throws Exception {
            throw failure(kind);
        }

        /**
         * The called side of the Feign client: answers with what it is sent.
         */
        @PostMapping("/hub/echo")
        public CrcbHubResponseInfo<String> echo(@RequestBody CrcbHubResponseInfo<String> answer) {
            return answer;
        }

        /**
         * Lets an HTTP caller exercise the Feign path: an exception from the aspect on echo
         * escapes this method, and the test expects the answer to carry the server's X-42 code.
         */
        @PostMapping("/hub/call")
        public CrcbHubResponseInfo<String> call(@RequestBody CrcbHubResponseInfo<String> answer) {
            return selfClient.echo(answer);
        }

        /**
         * Maps a kind to an exception, with the expected code and message per kind listed in
         * IapWebApplicationTest. For example, duplicate is answered as DATA_REPETITION with a
         * fixed message rather than "duplicate key", and any unknown kind falls to
         * IllegalStateException, answered as UNKNOW_FAIL.
         */
        private static Exception failure(String kind) {
            switch (kind) {
                case "unify":
                    return new UnifyException(UnifyErrorCode.DATA_REPETITION, "名称已存在");
                case "duplicate":
                    return new DuplicateKeyException("duplicate key");
                case "data":
                    return new DataRetrievalFailureException("no row");
                case "execution":
                    // Wraps a duplicate key error so the handler has to look at the cause; the
                    // test expects the same answer as for the unwrapped duplicate.
                    return new ExecutionException(new DuplicateKeyException("duplicate key"));
                case "hystrix":
                    return new HelpHystrixBadRequestException(UnifyErrorCode.BUSINESS_FAILD, "请求无效");
                case "bind":
                    // A BindException with no recorded errors, answered as VALIDATE_FAILD.
                    return new BindException(new Object(), "target");
                case "retryable":
                    // Carries a minimal POST request; the test expects NETWORK_FAIL for it.
                    return new RetryableException(-1, "read timed out", Request.HttpMethod.POST, null, Request.create(
                        Request.HttpMethod.POST, "http://localhost/", Collections.emptyMap(), null, StandardCharsets.UTF_8, null));
                default:
                    return new IllegalStateException("boom");
            }
        }
    }
}
