package unnamed;

import android.text.TextUtils;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TypedStore extends StoreBase {

  private ConcurrentHashMap<String, String> strings = new ConcurrentHashMap<>();
  private ConcurrentHashMap<String, Number> numbers = new ConcurrentHashMap<>();
  private ConcurrentHashMap<String, Boolean> booleans = new ConcurrentHashMap<>();
  private ConcurrentHashMap<String, Date> dates = new ConcurrentHashMap<>();

  public Boolean removeBoolean(String name) {
    if (!TextUtils.isEmpty(name) && booleans.containsKey(name)) {
      return booleans.remove(name);
    } else {
      return null;
    }
  }

  public Date removeDate(String name) {
    if (!TextUtils.isEmpty(name) && dates.containsKey(name)) {
      return dates.remove(name);
    } else {
      return null;
    }
  }

  public boolean containsString(String name) {
    return strings.containsKey(name);
  }

  public Object remove(String name) {
    String myString = removeString(name);
    if (myString != null) return myString;
    Boolean myBoolean = removeBoolean(name);
    if (myBoolean != null) return myBoolean;
    Number myNumber = removeNumber(name);
    if (myNumber != null) return myNumber;
    Date myDate = removeDate(name);
    if (myDate != null) return myDate;
    return null;
  }

  public Number removeNumber(String name) {
    if (!TextUtils.isEmpty(name) && numbers.containsKey(name)) {
      return numbers.remove(name);
    } else {
      return null;
    }
  }

  public String getString(String name) {
    return strings.get(name);
  }

  public boolean containsDate(String name) {
    return dates.containsKey(name);
  }

  public String removeString(String name) {
    if (!TextUtils.isEmpty(name) && strings.containsKey(name)) {
      return strings.remove(name);
    } else {
      return null;
    }
  }

  public Number getNumber(String name) {
    return numbers.get(name);
  }

  public Date getDate(String name) {
    return dates.get(name);
  }

  public Boolean getBoolean(String name) {
    return booleans.get(name);
  }

  public boolean containsBoolean(String name) {
    return booleans.containsKey(name);
  }

  public boolean containsNumber(String name) {
    return numbers.containsKey(name);
  }

  public int getInt(String key, int defaultValue) {
    Number val = getNumber(key);
    return val instanceof Integer || val instanceof Long || val instanceof Short || val instanceof Byte ? val.intValue() : defaultValue;
  }

  public TypedStore putBoolean(String name, Boolean value) {
    remove(name);
    if (!TextUtils.isEmpty(name) && value != null) {
      booleans.put(name, value);
    }
    return this;
  }

  public TypedStore putNumber(String name, Number value) {
    remove(name);
    if (!TextUtils.isEmpty(name) && value != null) {
      numbers.put(name, value);
    }
    return this;
  }

  public TypedStore putString(String name, String value) {
    remove(name);
    if (!TextUtils.isEmpty(name) && value != null) {
      strings.put(name, value);
    }
    return this;
  }

  public TypedStore putDate(String name, Date value) {
    remove(name);
    if (!TextUtils.isEmpty(name) && value != null) {
      dates.put(name, value);
    }
    return this;
  }

  public Object get(String name) {
    ConcurrentHashMap map;
    if (strings.containsKey(name)) {
      map = strings;
    } else if (numbers.containsKey(name)) {
      map = numbers;
    } else if (booleans.containsKey(name)) {
      map = booleans;
    } else if (dates.containsKey(name)) {
      map = dates;
    } else {
      return null;
    }

    return map.get(name);
  }

  public interface Visitor {

    void visitString(String name, String string);

    void visitBoolean(String name, Boolean bool);

    void visitNumber(String name, Number n);

    void visitDate(String name, Date d);
  }

  public JSONObject toJson() {
    final JSONObject o = new JSONObject();
    this.forEach(new Visitor() {
      @Override
      public void visitBoolean(String name, Boolean bool) {
        if (bool != null)
          TypedStore.this.putJson(o, name, bool);
      }

      @Override
      public void visitNumber(String name, Number n) {
        if (n != null)
          TypedStore.this.putJson(o, name, n);
      }

      @Override
      public void visitString(String name, String string) {
        if (string != null)
          TypedStore.this.putJson(o, name, string);
      }

      @Override
      public void visitDate(String name, Date d) {
        if (d != null)
          TypedStore.this.putJson(o, name, d);
      }
    });
    return o;
  }

  public void forEach(Visitor v) {
    if (v == null) {
      return;
    }

    for (String k : strings.keySet()) {
      v.visitString(k, strings.get(k));
    }

    for (String k : booleans.keySet()) {
      v.visitBoolean(k, booleans.get(k));
    }

    for (String k : numbers.keySet()) {
      v.visitNumber(k, numbers.get(k));
    }

    for (String k : dates.keySet()) {
      v.visitDate(k, dates.get(k));
    }
  }

  public void put(String key, Object value) {
    if(TextUtils.isEmpty(key)){
      return;
    }

    // a null value clears the key from every typed map
    if(value == null){
      removeString(key);
      removeBoolean(key);
      removeNumber(key);
      removeDate(key);
      return;
    }

    if (value instanceof String) {
      putString(key, (String) value);
    } else if (value instanceof Number) {
      putNumber(key, (Number) value);
    } else if (value instanceof Boolean) {
      putBoolean(key, (Boolean) value);
    } else if (value instanceof Date) {
      putDate(key, (Date) value);
    }
  }
}
