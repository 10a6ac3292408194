/*
 * Checks the push payload classes by serialising them with fastjson. A scheduled push combines a
 * periodical trigger, a tag audience and a notification. The test also covers trigger validation,
 * switching a trigger between single and periodical, the audience builders, the pushed result, and
 * the JSON printed by SchedulePeriodical.main. The expected strings list keys alphabetically,
 * matching how toJSONString writes these properties.
 */
package com.zenrora.infrastructure.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.zenrora.infrastructure.push.content.Notification;
import com.zenrora.infrastructure.push.dest.AliasAudience;
import com.zenrora.infrastructure.push.dest.Audience;
import com.zenrora.infrastructure.push.dest.Platform;
import com.zenrora.infrastructure.push.dest.RegistrationAudience;
import com.zenrora.infrastructure.push.dest.SchedulePeriodical;
import com.zenrora.infrastructure.push.dest.ScheduleTrigger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.Test;

public class PushTest {

	@Test
	public void schedulePushTurnsIntoJson() {
		ScheduleTrigger trigger = new ScheduleTrigger();
		// Arguments are start, end, time of day, unit, frequency, then any number of points; here
		// one point.
		trigger.periodicalSchedule("2017-05-01", "2017-05-31", "13:00:10", SchedulePeriodical.TimeUnit.month, 3, "02");
		Notification notification = new Notification();
		notification.setAlert("hi");
		PushPayload push = new PushPayload();
		push.setPlatform(Platform.android);
		// add, and and not fill the tag, tag_and and tag_not lists.
		push.setAudience(Audience.tag().add("t1").and("t2").not("t3").build());
		push.setNotification(notification);
		SchedulePayload payload = new SchedulePayload();
		payload.setName("daily");
		payload.setEnabled(true);
		payload.setTrigger(trigger);
		payload.setPush(push);
		SchedulePush schedule = new SchedulePush();
		schedule.setPayload(payload);
		// The schedule carries its API endpoint next to the payload.
		assertEquals("{\"api\":\"https://api.jpush.cn/v3/schedules\",\"payload\":{\"enabled\":true,\"name\":\"daily\",\"push\":{"
				+ "\"audience\":{\"tag\":[\"t1\"],\"tag_and\":[\"t2\"],\"tag_not\":[\"t3\"]},\"notification\":{\"alert\":\"hi\"},\"platform\":\"android\"},"
				+ "\"trigger\":{\"periodical\":{\"end\":\"2017-05-31\",\"frequency\":3,\"point\":[\"02\"],\"start\":\"2017-05-01\",\"time\":\"13:00:10\","
				+ "\"time_unit\":\"month\"}}}}", JSON.toJSONString(schedule));

		try {
			// A single time that cannot be parsed is refused.
			trigger.singleSchedule("bad");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// An invalid time of day is refused, and the next assertion shows the earlier
			// periodical setting is kept.
			trigger.periodicalSchedule("2017-05-01", "2017-05-31", "noon", SchedulePeriodical.TimeUnit.day, 1);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertEquals(1, trigger.getPeriodical().getPoint().size());
		// Setting a single time clears the periodical setting.
		trigger.singleSchedule("2017-05-01 10:00:00");
		assertNull(trigger.getPeriodical());
		assertEquals("2017-05-01 10:00:00", trigger.getSingle().getTime());
		// Builds 20000 triggers in parallel so any shared state in validation shows up as an
		// exception; a null end and no points are accepted.
		IntStream.range(0, 20000).parallel().forEach(i -> new ScheduleTrigger().periodicalSchedule("2017-05-01", null, "13:00:10", SchedulePeriodical.TimeUnit.day, 1));
	}

	@Test
	public void audienceBuildersAndResult() {
		assertTrue(Audience.all().toAll());
		assertEquals(Arrays.asList("a1", "a2"), ((AliasAudience) Audience.alias().add("a1").add("a2").build()).getAlias());
		assertEquals(Arrays.asList("r1"), ((RegistrationAudience) Audience.registration().add("r1").build()).getRegistration_id());
		PushedResult result = new PushedResult();
		result.setMsg_id("m");
		result.setSendno("1");
		// The pushed result writes only its two set fields.
		assertEquals("{\"msg_id\":\"m\",\"sendno\":\"1\"}", JSON.toJSONString(result));
	}

	@Test
	public void periodicalMainPrintsItsJson() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			SchedulePeriodical.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Compared as parsed objects, so key order and spacing in the printed text do not matter;
		// main prints two points.
		assertEquals(JSON.parseObject("{\"start\":\"2017-05-01\",\"end\":\"2017-05-31\",\"time\":\"13:00:10\",\"time_unit\":\"month\","
				+ "\"frequency\":3,\"point\":[\"02\",\"03\"]}"), JSON.parseObject(printed.toString()));
	}
}
