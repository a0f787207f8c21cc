package com.caltatix.affairs.common.view;

import com.caltatix.affairs.common.mode.Person;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Person> {

    /**
     * Orders by getFirst(); a "#" key sorts after every other key, and equal keys, "#" included,
     * return 0 first. A null key throws.
     */
    @Override
    public int compare(Person person, Person t1) {
        if (person.getFirst().equals(t1.getFirst())) {
            return 0;
        } else {
            if (person.getFirst().equals("#")) {
                return 1;
            } else if (t1.getFirst().equals("#")) {
                return -1;
            } else {
                return person.getFirst().compareTo(t1.getFirst());
            }
        }
    }
}
