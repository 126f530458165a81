/*
 * EnrollmentListFragment subclass that adds nothing and keeps the parent's behavior unchanged.
 */
package app.course3;

import app.course2.EnrollmentListFragment;

public class DefaultEnrollment extends EnrollmentListFragment {
}
