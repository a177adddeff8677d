/*
 * b() returns a new qe6 on every call, while getInstance returns the value held in re6.a.
 */
package unnamed;

public final class SingletonFactory implements ot8 {

    @Override
    public final Object b() {
        return new qe6();
    }

    public static SingletonFactory getInstance() {
        return re6.a;
    }
}
