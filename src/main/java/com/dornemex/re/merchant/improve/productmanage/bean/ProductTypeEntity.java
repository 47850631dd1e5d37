/*
 * One node in a tree of product types, shaped for the chad BaseRecyclerViewAdapter library. As a
 * SectionEntity it carries a header flag and header text. As an IExpandable it lets the adapter
 * expand a node into its `children` and track open state in `isExpanded`. `selected` is a separate
 * flag the adapter does not manage.
 */
package com.dornemex.re.merchant.improve.productmanage.bean;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class ProductTypeEntity extends SectionEntity<List<ProductTypeEntity>>
    implements IExpandable<ProductTypeEntity> {
  public String ebuyProductName;
  public String ebuyProductTypeId;
  public String id;
  public String name;
  public String parentID;
  /**
   * Sub-types of this node, handed to the adapter by getSubItems; they stay null until set.
   */
  public List<ProductTypeEntity> children;
  /**
   * Backs the IExpandable open/closed state, read and written through isExpanded() and
   * setExpanded().
   */
  public boolean isExpanded;
  public boolean selected;//是否选中

  public List<ProductTypeEntity> getChildren() {
    return children;
  }

  public String getEbuyProductName() {
    return ebuyProductName;
  }

  public String getEbuyProductTypeId() {
    return ebuyProductTypeId;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getParentID() {
    return parentID;
  }

  @Override public boolean isExpanded() {
    return isExpanded;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setChildren(List<ProductTypeEntity> children) {
    this.children = children;
  }

  public void setEbuyProductName(String ebuyProductName) {
    this.ebuyProductName = ebuyProductName;
  }

  public void setEbuyProductTypeId(String ebuyProductTypeId) {
    this.ebuyProductTypeId = ebuyProductTypeId;
  }

  @Override public void setExpanded(boolean expanded) {
    isExpanded = expanded;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setParentID(String parentID) {
    this.parentID = parentID;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * Every node reports level 0, whatever its depth in `children`, so the level gives no nesting
   * information.
   */
  @Override public int getLevel() {
    return 0;
  }

  /**
   * Returns the same list as getChildren, which may be null when the node has no children set.
   */
  @Override public List<ProductTypeEntity> getSubItems() {
    return getChildren();
  }

  /**
   * The only constructor, so every instance must choose at creation whether it is a section
   * header; the header text goes to SectionEntity.
   */
  public ProductTypeEntity(boolean isHeader, String header) {
    super(isHeader, header);
  }
}
