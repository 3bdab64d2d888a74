/*
 * Checks that SpellUtil.getSpell gives full lower-case pinyin or just the initials, and an empty
 * string for null input.
 */
package com.cytetor.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpellUtilTest {

    @Test
    @SuppressWarnings("deprecation")
    void spellGivesFullPinyinOrInitials() {
        assertEquals("zhongguoren", SpellUtil.getSpell("中国人", false));
        assertEquals("zgr", SpellUtil.getSpell("中国人", true));
        assertEquals("", SpellUtil.getSpell(null, true));
    }
}
