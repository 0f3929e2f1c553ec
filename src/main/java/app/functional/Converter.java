package app.functional;

/**
 * @param <I> 输入类型
 * @param <O> 输出类型
 */
public interface Converter<I, O> {
    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    O apply(I value);
}
