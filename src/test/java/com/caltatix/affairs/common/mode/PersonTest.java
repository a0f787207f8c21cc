/*
 * Checks Person.getFirst, the key the contact list groups by: a Chinese name gives the uppercase
 * pinyin initial, a Latin name its first letter, and a leading digit or an empty name gives "#".
 */
package com.caltatix.affairs.common.mode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The contact list groups people under getFirst(). */
public class PersonTest {

    @Test
    public void firstIsThePinyinInitialOrHash() {
        String[][] cases = {{"张三", "Z"}, {"吴一", "W"}, {"程二", "C"}, {"Jack", "J"}, {"0李四", "#"}, {"", "#"}};
        for (String[] c : cases) {
            Person person = new Person();
            person.setName(c[0]);
            assertEquals(c[0], c[1], person.getFirst());
        }
    }
}
