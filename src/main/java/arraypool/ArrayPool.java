package arraypool;

// A pool of reusable arrays.
public interface ArrayPool {
    Object get(int size, Class<?> arrayClass);

    void put(Object array);
}
