/*
 * Plain JUnit checks, without Android, of three static validators used by the certification form.
 * An ID number must be 18 characters with a valid check character in either case and a real past
 * birth date. A name must be two to fifteen Chinese characters, which may be joined by a middle
 * dot. A plate must be a province character, a letter, and five or six more.
 */
package cn.com.beltano.logistics.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The certification form's checks. */
public class CommonUtilsTest {

	@Test
	public void idCardNeedsItsCheckCodeAndARealPastBirthDate() {
		assertTrue(CommonUtils.isValidIdCard("11010519491231002X"));
		assertTrue(CommonUtils.isValidIdCard("11010519491231002x"));
		assertTrue(CommonUtils.isValidIdCard("440301200001010018"));
		// Same number as the first case with its last character changed from X to 1, so only the
		// check character fails.
		assertFalse(CommonUtils.isValidIdCard("110105194912310021"));
		assertFalse(CommonUtils.isValidIdCard("440301200001010017"));
		// The birth date is 30 February, which does not exist. The next two cases put the birth
		// year in 2099 and 1899.
		assertFalse(CommonUtils.isValidIdCard("110105199002301231"));
		assertFalse(CommonUtils.isValidIdCard("110105209901010012"));
		assertFalse(CommonUtils.isValidIdCard("110105189912310015"));
		// Seventeen characters, one short.
		assertFalse(CommonUtils.isValidIdCard("1101051949123100X"));
	}

	@Test
	public void nameIsTwoToFifteenChineseCharactersMaybeJoinedByADot() {
		assertTrue(CommonUtils.isChineseName("张三"));
		assertTrue(CommonUtils.isChineseName("阿卜杜·热合曼"));
		assertFalse(CommonUtils.isChineseName("张"));
		assertFalse(CommonUtils.isChineseName("Tom"));
		assertFalse(CommonUtils.isChineseName("张3"));
		assertFalse(CommonUtils.isChineseName("·张三"));
		// Sixteen characters, one over the limit.
		assertFalse(CommonUtils.isChineseName("张三李四王五赵六孙七周八吴九郑王"));
	}

	@Test
	public void plateIsAProvinceALetterAndFiveOrSixMore() {
		assertTrue(CommonUtils.isValidCarNumber("京A12345"));
		assertTrue(CommonUtils.isValidCarNumber("粤BD12345"));
		assertFalse(CommonUtils.isValidCarNumber("A12345"));
		// 港 is not accepted as a province character.
		assertFalse(CommonUtils.isValidCarNumber("港A12345"));
		assertFalse(CommonUtils.isValidCarNumber("京112345"));
		assertFalse(CommonUtils.isValidCarNumber("京A1234"));
		assertFalse(CommonUtils.isValidCarNumber("京A1234567"));
	}
}
