/*
 * Immutable value holder for two non-null strings, id and name, with equality based on their
 * values. A Builder collects both strings and then constructs the concrete AutoValue_TypeData
 * subclass. The constructor rejects a null in either field, while build() checks both and reports
 * every missing field in one exception.
 */
package com.dranotix.voltron.datamodel.classification;

abstract class $AutoValue_TypeData extends TypeData {

  private final String id;
  private final String name;

  $AutoValue_TypeData(
      String id,
      String name) {
    // The checks run in field order, so when both are null only id is named in the exception.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "TypeData{"
        + "id=" + id + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // This accepts any TypeData and reads it through its accessors, so another TypeData
    // implementation holding equal strings also counts as equal.
    if (o instanceof TypeData) {
      TypeData that = (TypeData) o;
      return (this.id.equals(that.id()))
           && (this.name.equals(that.name()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in a field's hash, so field order matters and
    // swapping the id and name values generally changes the result.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    return h;
  }

  static final class Builder extends TypeData.Builder {
    private String id;
    private String name;
    Builder() {
    }
    /**
     * Copies the values from an existing instance so that a modified copy can be built from it.
     */
    Builder(TypeData source) {
      this.id = source.id();
      this.name = source.name();
    }
    @Override
    public TypeData.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public TypeData.Builder name(String name) {
      this.name = name;
      return this;
    }
    @Override
    public TypeData build() {
      // The names of all missing fields are collected before anything is thrown, so with neither
      // field set the message reads "Missing required properties: id name".
      String missing = "";
      if (id == null) {
        missing += " id";
      }
      if (name == null) {
        missing += " name";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
        }
      return new AutoValue_TypeData(
          this.id,
          this.name);
    }
  }

}
