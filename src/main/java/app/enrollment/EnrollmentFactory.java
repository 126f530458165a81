package app.enrollment;

import app.course2.EnrollmentListFragment;

/**
 * Use this factory to import your own EnrollmentListFragment into the UI
 */

public interface EnrollmentFactory {

    /**
     * Implementations need a public no-argument constructor, because EnrollmentFactoryHolder
     * creates them by reflection.
     */
    public EnrollmentListFragment getEnrollment();
}
