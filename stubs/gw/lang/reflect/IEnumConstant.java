// Stand-in for the host platform's API: a constant known by its code.
package gw.lang.reflect;

public interface IEnumConstant {

  String getCode();
}
