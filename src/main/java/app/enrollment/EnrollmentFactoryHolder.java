package app.enrollment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * This class loads the Factory that creates the EnrollmentList to display
 * To use your own EnrollmentList, set a meta-data tag for 'enrollmentFactory' in AndroidManifest.xml
 * Set the value to the fully qualified name of the class which implements EnrollmentFactory
 */

public class EnrollmentFactoryHolder {
    private static EnrollmentFactoryHolder instance;
    private EnrollmentFactory factory = null;
    private static Context context;

    private EnrollmentFactoryHolder() {
        loadFactory();
    }

    /**
     * Only the first call's context is kept. Later calls return the existing instance and ignore
     * their argument.
     */
    public static EnrollmentFactoryHolder getInstance(Context context) {
        if(instance == null) {
            EnrollmentFactoryHolder.context = context;
            instance = new EnrollmentFactoryHolder();
        }
        return instance;
    }

    public EnrollmentFactory getFactory() {
        return factory;
    }

    /**
     * Reads the 'enrollmentFactory' manifest meta-data and instantiates that class. A caught
     * failure leaves factory null. A missing entry, or a class that does not implement
     * EnrollmentFactory, raises unchecked exceptions that are not caught here.
     */
    public void loadFactory() {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            String factoryName = aBundle.getString("enrollmentFactory");
            Class<?> factoryClass = Class.forName(factoryName);
            factory = (EnrollmentFactory)factoryClass.newInstance();
        } catch(PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        } catch(InstantiationException ie) {
            ie.printStackTrace();
        } catch(IllegalAccessException iae) {
            iae.printStackTrace();
        } catch(ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
    }
}
