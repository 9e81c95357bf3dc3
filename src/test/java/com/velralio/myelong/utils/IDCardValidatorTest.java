/*
 * Exercises IDCardValidator's two entry points: isValidate18Idcard accepts only the 18-character
 * form, while isValidatedAllIdcard also accepts 15 digits. Cases cover the check character, the
 * province code and the birth date, plus isDigital.
 */
package com.velralio.myelong.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The national ID card check the traveller, bank card, withdraw and certification forms rely on. */
@RunWith(RobolectricTestRunner.class)
public class IDCardValidatorTest {

    /**
     * JUnit builds a new test instance for each method, so every test gets its own validator.
     */
    private final IDCardValidator validator = new IDCardValidator();

    @Test
    public void eighteenCharactersNeedTheirCheckCharacter() {
        assertTrue(validator.isValidate18Idcard("11010519491231002X"));
        assertTrue("a lower-case x is the same check character", validator.isValidatedAllIdcard("11010519491231002x"));
        assertTrue(validator.isValidatedAllIdcard("110101199001011237"));
        // This number differs from the valid one above only in the last character, so the check
        // digit alone is what fails.
        assertFalse("wrong check digit", validator.isValidatedAllIdcard("110101199001011234"));
        assertFalse("17 characters", validator.isValidatedAllIdcard("11010119900101123"));
        // Everything else matches a valid layout; only the leading province digits change.
        assertFalse("no such province", validator.isValidatedAllIdcard("991011199001011239"));
    }

    @Test
    public void birthDateMustBeARealPastDay() {
        // Check digit right, but 1985 has no 29 February.
        assertFalse(validator.isValidatedAllIdcard("320102198502291231"));
        // isValidate18Idcard is used here, so a bad month is rejected by the 18-character check
        // itself.
        assertFalse("month 13", validator.isValidate18Idcard("110101199013011234"));
        // The birth year 2099 lies ahead of the test run, so the number is rejected.
        assertFalse("born in the future", validator.isValidatedAllIdcard("110101209901011239"));
    }

    @Test
    public void fifteenDigitNumbersHaveA1900sBirthDateAndNoCheckCharacter() {
        // A 15-digit number carries a two-digit year, here 49 for 1949, and has no check
        // character.
        assertTrue(validator.isValidatedAllIdcard("110105491231002"));
        assertFalse("30 February", validator.isValidatedAllIdcard("110105490230002"));
        // The 18-character entry point rejects a 15-digit number by its length alone, even though
        // the number is valid.
        assertFalse("an 18-character check is not met by 15 digits", validator.isValidate18Idcard("110105491231002"));
        assertTrue(validator.isDigital("0123456789"));
        assertFalse(validator.isDigital("12345X"));
    }
}
