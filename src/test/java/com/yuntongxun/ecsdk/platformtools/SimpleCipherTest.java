/*
 * Checks that SimpleCipher.decrypt with the same key returns the text encrypt was given, for
 * Latin, digit-only and mixed Chinese and Latin input.
 */
package com.yuntongxun.ecsdk.platformtools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SimpleCipherTest {

    @Test
    public void decryptGivesTheTextBack() {
        for (String text : new String[] {"abc", "12345678", "会议号 meeting 42"}) {
            assertEquals(text, SimpleCipher.decrypt("secret", SimpleCipher.encrypt("secret", text)));
        }
    }
}
