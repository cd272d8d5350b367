// Stand-in for Luban 1.1.x (top.zibin.luban): which paths get compressed (false: the path is left out).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
