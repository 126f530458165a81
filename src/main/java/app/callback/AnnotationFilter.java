package app.callback;

/**
 * a always returns false; b returns true only for a field without an a0.c_2 annotation.
 */
public class AnnotationFilter implements z.b_2{
    
    @Override
    public boolean a(Class cls)
    {
        return false;
    }

    @Override
    public boolean b(z.c_2 field)
    {
        a0.c_2 annotation = (a0.c_2)field.a(a0.c_2.class);
        return annotation == null;
    }
}
