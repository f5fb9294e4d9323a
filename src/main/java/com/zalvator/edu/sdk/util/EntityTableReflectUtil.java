/*
 * Maps entity classes to table and column names by reflection, and copies query rows into new
 * entity objects. Class and field names become lower-case names joined by underscores; column
 * labels go the other way and become capitalized setter suffixes. tableReflect and entitySQLWhere
 * share classNameToTable and both skip fields whose modifiers are exactly private transient.
 * getObject finds each column's setter by name and by the parameter type SQLTypeToClass gives, and
 * reads the value through a CachedRowSetImpl getter chosen by columnTypeToGetter. Both type tables
 * must therefore agree with the entity's setter signatures.
 */
package com.zalvator.edu.sdk.util;

import com.zalvator.edu.sdk.common.dto.EntityTableMapDto;
import com.zalvator.edu.sdk.mybatis.common.Entity;
import com.sun.rowset.CachedRowSetImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Map;

import javax.sql.RowSet;

public class EntityTableReflectUtil {

  /**
   * 
   * 方法功能说明：获取映射表名和字段
   * 
   * @参数：@param cls
   * @参数：@return
   * @返回值：EntityTableMapDto
   */
  public static EntityTableMapDto tableReflect(Class<?> cls) {
    // Only fields declared on this class itself are seen; inherited fields are not mapped.
    Field[] fields = cls.getDeclaredFields();
    String entityName = cls.getSimpleName();
    // The simple class name becomes the table name; for example, TSysDeptInfo becomes
    // t_sys_dept_info.
    String tableName = classNameToTable(entityName);
    EntityTableMapDto entityTableMapDto = new EntityTableMapDto();
    entityTableMapDto.setTableName(tableName);
    for (Field field : fields) {
      // 跳过修饰符恰为 private transient 的字段
      if (field.getModifiers() != (Modifier.PRIVATE | Modifier.TRANSIENT)) {
        // The map is keyed by field name with the column name as its value. A field that is
        // private transient plus another modifier, such as static, fails the exact comparison and
        // is still mapped.
        entityTableMapDto.getFields().put(field.getName(),
            classNameToTable(field.getName()));
      }
    }
    return entityTableMapDto;
  }

  /**
   * 
   * 方法功能说明：类结构名转换为数据库表列名
   * 
   * @参数：@param className
   * @参数：@return
   * @返回值：String
   */
  public static String classNameToTable(String className) {
    StringBuilder tableName = new StringBuilder();
    char[] chs = className.toCharArray();
    for (int i = 0; i < chs.length; i++) {
      // Each capital letter after the first gets an underscore in front of it, so a run of
      // capitals splits letter by letter: userID becomes user_i_d. A leading capital is only
      // lower-cased.
      if (Character.isUpperCase(chs[i]) && i != 0) {
        tableName.append('_').append(Character.toLowerCase(chs[i]));
      } else {
        tableName.append(Character.toLowerCase(chs[i]));
      }
    }
    return tableName.toString();
  }


  /**
   * 
   * 方法功能说明：实体查询字段与值
   * 
   * @参数：@param entity
   * @参数：@return
   * @参数：@throws IllegalArgumentException
   * @参数：@throws IllegalAccessException
   * @返回值：Map<String,Object>
   */
  public static Map<String, Object> entitySQLWhere(Entity entity)
      throws IllegalArgumentException, IllegalAccessException {
    // Only non-null values are kept, keyed by column name, so the map holds just the fields set on
    // the entity.
    Field[] fields = entity.getClass().getDeclaredFields();
    Map<String, Object> whereValue = new HashMap<String, Object>();
    for (Field field : fields) {
      // 跳过修饰符恰为 private transient 的字段
      if (field.getModifiers() != (Modifier.PRIVATE | Modifier.TRANSIENT)) {
        // Fields are read directly rather than through getters, so private fields must be made
        // accessible first.
        field.setAccessible(true);
        Object val = field.get(entity);
        String type = field.getType().toString();
        // String fields holding "" are dropped, and fields of other types pass whatever their
        // value. The test uses the end of the type name, so any type whose name ends in String is
        // treated the same way.
        if (!type.endsWith("String") || !"".equals(val)) {
          if (val != null) {
            whereValue.put(classNameToTable(field.getName()), val);
          }
        }
      }
    }
    return whereValue;
  }

  /**
   * 
   * 方法功能说明：泛型对象转换赋值
   * 
   * @参数：@param cls
   * @参数：@param rs
   * @参数：@return
   * @参数：@throws Exception
   * @返回值：T
   */
  @SuppressWarnings("restriction")
  public static <T> T getObject(Class<T> cls, RowSet rs) throws Exception {
    // The class needs an accessible no-argument constructor.
    T instance = cls.newInstance();
    ResultSetMetaData metaData = rs.getMetaData();
    int columnNum = metaData.getColumnCount();
    String columnName = null;
    // JDBC column indexes start at 1, so the loop runs from 1 to the column count.
    for (int i = 1; i <= columnNum; i++) {
      // The column label becomes the setter suffix; for example, DEPT_NAME gives DeptName and so
      // setDeptName.
      columnName = getColumnName(metaData.getColumnLabel(i));
      // getMethod matches the parameter type exactly: an INTEGER column needs a setter taking
      // Integer, and a BIGINT column one taking long.
      Class<?> columnClassType =
          SQLTypeToClass(metaData.getColumnType(i));
      // The database type name picks the row-set getter; for example, VARCHAR gives getString and
      // NUMBER gives getInt.
      String columnTypeName =
          columnTypeToGetter(metaData.getColumnTypeName(i));
      // Only public setters are found, and a missing name or type throws NoSuchMethodException,
      // which ends the whole row.
      Method objectMethod =
          cls.getMethod("set" + columnName, columnClassType);
      // The getter is declared on CachedRowSetImpl, so rs must be an instance of that class for
      // invoke to accept it. The first letter is capitalized, so "object" becomes getObject.
      Method rsGetter =
          CachedRowSetImpl.class
              .getMethod(
                  "get" + columnTypeName.substring(0, 1).toUpperCase()
                      + columnTypeName.substring(1), int.class);
      // The value is handed to the setter exactly as the getter returns it, with primitives boxed
      // by invoke and no conversion in between.
      Object value = rsGetter.invoke(rs, i);
      objectMethod.invoke(instance, value);
    }
    return instance;
  }

  /**
   * 
   * 方法功能说明：获取属性
   * 
   * @参数：@param rawColumnName
   * @参数：@return
   * @返回值：String
   */
  private static String getColumnName(String rawColumnName) {
    StringBuilder fieldName = new StringBuilder();

    // Labels with underscores are split and each piece is capitalized: USER_ID gives UserId.
    // One-letter pieces stay lower-case, so A_NAME gives aName.
    if (rawColumnName.contains("_")) {
      String[] splitName = rawColumnName.split("_");
      for (String name : splitName) {
        // Empty pieces left by leading or doubled underscores are skipped.
        if (!StringUtil.isNullOrEmpty(name)) {
          if (name.length() == 1) {
            fieldName.append(name.toLowerCase());
          } else {
            // 首字母大写
            fieldName
                .append(name.substring(0, 1).toUpperCase()).append(
                    name.substring(1).toLowerCase());
          }
        }
      }
    } else {
      // Without an underscore, only the first letter is capitalized and the rest is lower-cased,
      // so deptName gives Deptname.
      fieldName
          .append(rawColumnName.substring(0, 1).toUpperCase() + rawColumnName.substring(1).toLowerCase());
    }
    return fieldName.toString();
  }

  /**
   * 
   * 方法功能说明：SQL转换Java类型
   * 
   * @参数：@param sqlType
   * @参数：@return
   * @返回值：Class<?>
   */
  private static Class<?> SQLTypeToClass(int sqlType) {
    // Maps JDBC type codes to setter parameter types, mixing boxed and primitive types: INTEGER
    // gives Integer, while TINYINT and NUMERIC give int.
    switch (sqlType) {
      case java.sql.Types.LONGNVARCHAR:
        return String.class;
      case java.sql.Types.NCHAR:
        return String.class;
      case java.sql.Types.NVARCHAR:
        return String.class;
      case java.sql.Types.BIT:
        return byte.class;
      case java.sql.Types.TINYINT:
        return int.class;
      case java.sql.Types.BIGINT:
        return long.class;
      case java.sql.Types.LONGVARCHAR:
        return String.class;
      case java.sql.Types.CHAR:
        return String.class;
      case java.sql.Types.NUMERIC:
        return int.class;
      case java.sql.Types.DECIMAL:
        return Double.class;
      case java.sql.Types.INTEGER:
        return Integer.class;
      case java.sql.Types.FLOAT:
        return Double.class;
      case java.sql.Types.DOUBLE:
        return Double.class;
      case java.sql.Types.VARCHAR:
        return String.class;
      case java.sql.Types.BOOLEAN:
        return boolean.class;
      // DATE maps to java.sql.Date through the import, while TIMESTAMP maps to java.util.Date.
      case java.sql.Types.DATE:
        return Date.class;
      case java.sql.Types.TIMESTAMP:
        return java.util.Date.class;
      case java.sql.Types.ARRAY:
        return String.class;
      // Any code not listed above, SMALLINT and REAL among them, falls back to String.
      default:
        return String.class;
    }
  }

  /**
   * 
   * 方法功能说明：SQL类型Get值
   * 
   * @参数：@param columnType
   * @参数：@return
   * @返回值：String
   */
  private static String columnTypeToGetter(String columnType) {
    // Names are matched exactly and case-sensitively. Any other name is lower-cased and used as it
    // is, so INT gives int and then getInt.
    switch (columnType) {
      case "NUMBER":
        return "int";
      case "CHAR":
      case "VARCHAR":
        return "String";
      case "NVARCHAR2":
        return "String";
      case "BIGINT":
        return "long";
      case "DECIMAL":
        return "double";
      // Both date-time names read through getObject, so the setter receives whatever object the
      // row set holds for that column.
      case "DATETIME":
        return "object";
      case "TIMESTAMP":
        return "object";
      default:
        return columnType.toLowerCase();
    }
  }
}
