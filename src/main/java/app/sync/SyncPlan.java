/*
 * Splits the app's courses for a sync into those with a matching EnrollmentDetail and, when all is
 * set, the remaining ones, and records each chosen course's Assessments under its item id.
 * Everything is computed in the constructor, and the getters return the lists and map themselves.
 */
package app.sync;

import app.course.Assessment;
import app.course.CourseItem;
import app.course.EnrollmentDetail;

import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which courses a sync handles: those with an enrollment detail among the given ones, then (when
 * all is set) every other course, each with the assessments of its detail.
 */
public class SyncPlan {
    private final List<CourseItem> courses = new ArrayList<>();
    private final List<CourseItem> remainingCourses = new ArrayList<>();
    private final Map<String, List<Assessment>> assessmentsByCourse = new HashMap<>();

    public SyncPlan(List<CourseItem> allCourses, List<EnrollmentDetail> details, boolean all) {
        for (CourseItem course : allCourses) {
            EnrollmentDetail detail = null;
            // There is no break: when several details share a registration id, the last one wins.
            for (EnrollmentDetail candidate : details) {
                if (course.getItemId().equals(candidate.getRegistrationId())) {
                    detail = candidate;
                }
            }
            if (detail != null) {
                courses.add(course);
            } else if (all) {
                remainingCourses.add(course);
                // The configuration may hold no detail for the course, which leaves its assessment
                // list empty.
                detail = AppshellConfiguration.getInstance().getDetail(course.getItemId());
            } else {
                // With all unset, a course lacking a detail is skipped and gets no map entry.
                continue;
            }
            List<Assessment> assessments = new ArrayList<>();
            if (detail != null) {
                for (Object item : detail.getItems()) {
                    if (item instanceof Assessment) {
                        assessments.add((Assessment) item);
                    }
                }
            }
            // Every included course gets an entry, possibly an empty list; courses sharing an item
            // id overwrite each other's entry.
            assessmentsByCourse.put(course.getItemId(), assessments);
        }
    }

    public List<CourseItem> getCourses() {
        return courses;
    }

    public Map<String, List<Assessment>> getAssessmentsByCourse() {
        return assessmentsByCourse;
    }

    public List<CourseItem> getRemainingCourses() {
        return remainingCourses;
    }
}
