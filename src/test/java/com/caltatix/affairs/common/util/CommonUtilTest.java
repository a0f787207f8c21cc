/*
 * Checks how each userType code maps to the five role checks in CommonUtil by setting
 * MyApplication.me directly. roles() joins the checks into a five-character 0/1 string, so one
 * comparison covers every flag, and tearDown clears the static user so it does not leak into other
 * tests.
 */
package com.caltatix.affairs.common.util;

import static org.junit.Assert.assertEquals;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.common.mode.Person;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @After
    public void tearDown() {
        MyApplication.me = null;
    }

    /**
     * isMeetingManager, isOperation, isOperationManager, isService, isServiceManager as 0/1 flags.
     */
    private String roles(String userType) {
        if (userType == null) {
            MyApplication.me = null;
        } else {
            MyApplication.me = new Person();
            MyApplication.me.setUserType(userType);
        }
        return (CommonUtil.isMeetingManager() ? "1" : "0") + (CommonUtil.isOperation() ? "1" : "0")
                + (CommonUtil.isOperationManager() ? "1" : "0") + (CommonUtil.isService() ? "1" : "0")
                + (CommonUtil.isServiceManager() ? "1" : "0");
    }

    @Test
    public void rolesFollowTheUserType() {
        assertEquals("10000", roles("1"));
        assertEquals("00000", roles("2"));
        // For example "3" gives 01100, so isOperation and isOperationManager are true; "2" sets no
        // flag, and a null user clears all five.
        assertEquals("01100", roles("3"));
        assertEquals("01000", roles("4"));
        assertEquals("00011", roles("5"));
        assertEquals("00010", roles("6"));
        assertEquals("00000", roles(null));
    }
}
