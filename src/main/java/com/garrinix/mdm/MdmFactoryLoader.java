/*
 * Lazily created singleton that reads a class name from the application's manifest meta-data and
 * instantiates it as the MdmFactory. The first getInstance call must pass a Context, because the
 * constructor runs loadFactory, which reads that context.
 */
package com.garrinix.mdm;

import android.content.Context;
import android.content.pm.PackageManager;

public class MdmFactoryLoader {

    private static MdmFactoryLoader instance = null;
    private MdmFactory factory = null;
    private static Context context;

    private MdmFactoryLoader() {
        loadFactory();
    }
    public static MdmFactoryLoader getInstance(Context context1) {
        if(instance == null){
            // The context is stored before construction because loadFactory reads this static
            // field; later calls ignore their argument and return the same instance.
            context = context1;
            instance = new MdmFactoryLoader();
        }

        return instance;
    }

    public MdmFactory getFactory() {
        return factory;
    }

    // Instantiates the factory class named by the "mdmFactory" meta-data entry of the application.
    public void loadFactory() {
        try {
            String className = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("mdmFactory");
            factory = (MdmFactory) Class.forName(className)
                    .newInstance();
        } catch (PackageManager.NameNotFoundException e) {
            // If any of the four caught exceptions occurs, the stack trace is printed and factory
            // stays null, so getFactory returns null.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
