/*
 * Comparator that orders Person objects by their getFirst() string, putting entries whose value is
 * "#" after every other one.
 */
package com.caltatix.affairs.common.view;

import com.caltatix.affairs.common.mode.Person;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Person> {

    @Override
    public int compare(Person left, Person right) {
        if (left.getFirst().equals(right.getFirst())) {
            return 0;
        } else {
            // Equal keys already returned 0, so "#" against "A" gives 1.
            if (left.getFirst().equals("#")) {
                return 1;
            } else if (right.getFirst().equals("#")) {
                return -1;
            } else {
                return left.getFirst().compareTo(right.getFirst());
            }
        }
    }
}
