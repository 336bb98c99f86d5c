/*
 * Wraps a bean to be exported together with a reference to the bean it was reached from. Identity
 * is the bean's ID plus its intrinsic type name, and the parent is ignored. As a result, the same
 * bean reached through different parents counts as one visit in a set.
 */
package gw.expimp.common.exporter.entity;

import com.google.common.base.Objects;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.EntityReference;

public final class BeanToVisit {

  private final KeyableBean bean;

  private final EntityReference parent;

  /**
   * Computed once in the constructor from the same two values that equals compares, which keeps
   * the hash consistent with equality.
   */
  private final int hashCode;

  public BeanToVisit(KeyableBean _bean) {
    this(_bean, (EntityReference) null);
  }

  public BeanToVisit(KeyableBean _bean, KeyableBean _parent) {
    this(_bean, createReference(_parent));
  }

  public BeanToVisit(KeyableBean _bean, EntityReference _parent) {
    bean = _bean;
    parent = _parent;
    hashCode = Objects.hashCode(bean.getID(), bean.getIntrinsicType().getName());
  }

  public KeyableBean getBean() {
    return bean;
  }

  public EntityReference getParent() {
    return parent;
  }

  @Override
  public int hashCode() {
    return hashCode;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof BeanToVisit)) {
      return false;
    }
    BeanToVisit anotherBeanToVisit = (BeanToVisit) obj;
    return Objects.equal(bean.getID(), anotherBeanToVisit.bean.getID())
        && Objects.equal(bean.getIntrinsicType().getName(), anotherBeanToVisit.bean.getIntrinsicType().getName());
  }

  @Override
  public String toString() {
    // Worded as a queuing message because GraphWalker logs each element's toString at trace level
    // when it queues it.
    return "Queuing " + bean.getIntrinsicType().getRelativeName() + "@" + bean.getID()
        + " - child of " + (parent != null ? parent.getEntityType() + "@" + parent.getId() : null);
  }

  /**
   * A null parent bean yields a null reference, which is what the one-argument constructor passes
   * for roots.
   */
  private static EntityReference createReference(KeyableBean _bean) {
    if (_bean == null) {
      return null;
    }
    return new EntityReference(_bean.getIntrinsicType().getRelativeName(), _bean.getID().toString());
  }
}
