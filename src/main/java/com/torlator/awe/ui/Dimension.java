/*
 * Mutable height and width pair with value equality: two instances with equal sides compare equal
 * and hash alike through Guava's Objects.hashCode. The constructor takes height before width.
 */
package com.torlator.awe.ui;

import com.google.common.base.Objects;

public class Dimension {
  public int height;
  public int width;

  public Dimension(int height, int width) {
    super();
    this.height = height;
    this.width = width;
  }
  
  @Override
  public boolean equals(Object o) {
    boolean same = false;
    if(o instanceof Dimension) {
      Dimension that = (Dimension)o;
      same = (height == that.height && width == that.width);
    }
    return same;
  }
  
  @Override
  public int hashCode() {
    return Objects.hashCode(height, width);
  }

  public boolean hasSize() {
    return (height > 0 && width > 0);
  }
}
