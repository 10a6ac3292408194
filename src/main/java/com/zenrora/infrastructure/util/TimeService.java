/*
 * Answers GET service/serverTime with the server clock in epoch milliseconds, sent as UTF-8 plain
 * text.
 */
package com.zenrora.infrastructure.util;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("service")
public class TimeService {

    @RequestMapping(value = "serverTime", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE + ";charset=UTF-8")
    public String getServerTimeMillis() {
        // Appending an empty string turns the long into its decimal text.
        return System.currentTimeMillis() + "";
    }

}
