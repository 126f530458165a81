package app.callback;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.Expose;

/**
 * shouldSkipClass always returns false; shouldSkipField returns true only for a field without an
 * Expose annotation.
 */
public class AnnotationFilter implements ExclusionStrategy{
    
    @Override
    public boolean shouldSkipClass(Class cls)
    {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field)
    {
        Expose annotation = field.getAnnotation(Expose.class);
        return annotation == null;
    }
}
