/*
 * Checks which dial strings PhoneUtils.isIs683OtaSpDialStr accepts, using only static calls, so no
 * widget or service is set up.
 */
package com.sec.widgetapp.dialerwidget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    public void otaspDialStringsAreStar228AndItsSystemSelectionCodes() {
        // Exactly "*228" is accepted; a different last digit, or a single extra digit, is not.
        assertTrue(PhoneUtils.isIs683OtaSpDialStr("*228"));
        assertFalse(PhoneUtils.isIs683OtaSpDialStr("*229"));
        assertFalse(PhoneUtils.isIs683OtaSpDialStr("*2280"));

        // With two more digits, 00 to 07 and 80 to 99 pass, while 08 and 79 fail; "*22905" fails
        // on its prefix.
        assertTrue(PhoneUtils.isIs683OtaSpDialStr("*22800"));
        assertTrue(PhoneUtils.isIs683OtaSpDialStr("*22807"));
        assertFalse(PhoneUtils.isIs683OtaSpDialStr("*22808"));
        assertFalse(PhoneUtils.isIs683OtaSpDialStr("*22879"));
        assertTrue(PhoneUtils.isIs683OtaSpDialStr("*22880"));
        assertTrue(PhoneUtils.isIs683OtaSpDialStr("*22899"));
        assertFalse(PhoneUtils.isIs683OtaSpDialStr("*22905"));
    }

    @Test
    public void aSelectionCodeThatIsNoNumberIsNoOtaspDialString() {
        assertFalse(PhoneUtils.isIs683OtaSpDialStr("*228#1"));
    }
}
