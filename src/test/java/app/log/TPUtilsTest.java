package app.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Music names are cut to a byte budget without splitting a character. */
public class TPUtilsTest {

    @Test
    public void cutsAtTheLastWholeCharacterThatFits() {
        assertEquals("abc", TPUtils.subStringByByte("abc", 64));
        // each of these characters takes three bytes in UTF-8
        assertEquals("\u4e2d\u6587", TPUtils.subStringByByte("\u4e2d\u6587\u540d", 8));
        assertEquals("a\u4e2d", TPUtils.subStringByByte("a\u4e2d\u6587", 4));
    }
}
