/*
 * Each getEnrollment call returns a fresh DefaultEnrollment, so callers never share a fragment
 * instance.
 */
package com.garrinix.sec;

import app.course2.EnrollmentListFragment;
import app.course3.DefaultEnrollment;
import app.enrollment.EnrollmentFactory;

public class SabaSECEnrollmentFactory implements EnrollmentFactory {

    @Override
    public EnrollmentListFragment getEnrollment() {
        return new DefaultEnrollment();
    }
}
