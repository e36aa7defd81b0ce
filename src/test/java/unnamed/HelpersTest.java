package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	static String seen;

	/**
	 * The reflection target. It records its arguments so each call can be seen.
	 */
	public static void take(String s, int i, long l) {
		seen = s + i + l;
	}

	@Test
	public void reflectUtilCallsAMatchingStaticMethodAndSwallowsMisses() {
		// Boxed Integer and Long arguments must still match the int and long parameters.
		ReflectUtil.invokeStaticByName(HelpersTest.class.getName(), "take", "a", 1, 2L);
		assertEquals("a12", seen);
		// TypedArg names the parameter type explicitly instead of relying on the value's class.
		ReflectUtil.TypedArg<Integer> typed = new ReflectUtil.TypedArg<>();
		typed.type = int.class;
		typed.value = 7;
		ReflectUtil.invokeStaticByName(HelpersTest.class.getName(), "take", "b", typed, 3L);
		assertEquals("b73", seen);
		// An unknown class or method is swallowed, and seen stays "b73".
		ReflectUtil.invokeStaticByName("no.such.Clazz", "take", "c", 1, 2L);
		ReflectUtil.invokeStaticByName(HelpersTest.class.getName(), "missing", "c", 1, 2L);
		assertEquals("b73", seen);
	}

	@Test
	public void md5HexGivesTheKnownDigest() {
		// The MD5 of "abc", in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5Hex("abc".getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void userIdPayloadBuildsAndWritesJson() throws Exception {
		UserIdPayload.Builder builder = new UserIdPayload.Builder().setFlag(true);
		builder.userId = "u-42";
		assertEquals("u-42", new JSONObject(builder.build().toJson()).getString("user_id"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void displayUtilsConvertsDpAndReadsTheRealSize() {
		Context context = RuntimeEnvironment.getApplication();
		DisplayUtils.sInitialized = false; // statics outlive a test in Robolectric's sandbox
		DisplayUtils.realSize = null;
		float density = Resources.getSystem().getDisplayMetrics().density;
		// The result is rounded: at xhdpi, density 2, 10 dp gives 20 px.
		assertEquals(Math.round(10 * density), DisplayUtils.dpToPx(10));
		Point size = DisplayUtils.getRealSize(context);
		assertTrue(size.x > 0 && size.y > 0);
		// getRealSize also records the full-screen width.
		assertEquals(size.x, DisplayUtils.fullScreenWidth);
	}
}
