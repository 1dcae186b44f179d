/*
 * Renders an MBean's attributes as indented name=value text lines, read over an
 * MBeanServerConnection. toString(ObjectName) fetches the MBean's info, reads each attribute and
 * passes its value to a recursive writer. That writer flattens arrays, collections, maps,
 * CompositeData and TabularData into one line per leaf value, building longer names as it
 * descends. Nested names are joined with a separator read from an ini file at construction, so
 * configuration decides how those names look. Every writer appends to the one StringBuffer passed
 * down and returns it.
 */
package com.eg;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

public class JmxMBeanData
{
	private MBeanServerConnection server = null;
	private String seperator = ">";
	public JmxMBeanData(MBeanServerConnection mbsc, String whoami)
	{
		server = mbsc;
		IniFile inifile = null;
		// Any whoami other than "manager" selects the agent configuration, and a null whoami
		// throws NullPointerException here.
		if(whoami.equals("manager"))
			inifile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_tests.ini");
		else
			inifile = new IniFile(EgInstallInfo.getInstallDir() + "/agent/config/eg_tests.ini");	
		// The ">" default is replaced by whatever the ini lookup returns, so the configured value
		// shapes every nested name.
		seperator = inifile.getValue("ATTRIBUTE_SEPERATOR","EgJmxTest");
	}

        private StringBuffer writeAttribute(
                                StringBuffer buf, String indent,
                                ObjectName mbean,
                                MBeanAttributeInfo attr,
                                Object value) {
                return write(buf, indent, attr.getName(), value);
        }

        private StringBuffer write(StringBuffer buf, String indent, ObjectName mbean) {
		// Any exception from getMBeanInfo onward is swallowed, and the buffer is returned with
		// whatever was written so far, possibly nothing.
		try
		{
	                final MBeanInfo minfo = server.getMBeanInfo(mbean);
	                buf.append(indent).append("MBean: ").append(mbean).append("\n");

        	        indent+="   ";
	                for (MBeanAttributeInfo attr : minfo.getAttributes()) {
                        	Object value = null;
	                        Exception failed = null;
        	                // A failed attribute read does not stop the loop; the exception itself
        	                // becomes the value and is printed through its toString.
        	                try {
                	                value = server.getAttribute(mbean,attr.getName());
	                        } catch (Exception p) {
        	                        failed=p;
                	                value = failed;
                        	}
	                        writeAttribute(buf,indent,mbean,attr,value);
        	                // Leaf writes already end in a newline, so this extra one leaves a
        	                // blank line between attributes.
        	                buf.append("\n");
                	}
		}
		catch(Exception e){}
                return buf;
	}

        private String toString(String indent,ObjectName mbean) throws IOException, JMException {
                return write(new StringBuffer(), indent, mbean).toString();
	        }

        public String toString(ObjectName mbean) throws IOException, JMException {
                return toString("",mbean);
	}
	
        private String display(String name, Object object) {
                return display("", name, object);
        }


        private String display(String indent, String name, Object object) {
                if (name == null) throw new IllegalArgumentException("name must not be null");
                return write(new StringBuffer(),"",name,object).toString();
        }

        private StringBuffer write(
                                StringBuffer buf, String indent,
                                String name, Object value)
        {
                // Null is checked first so that the getClass call below cannot fail. Anything that
                // matches none of the branches is printed through toString.
                if (value == null)
                        return writeSimple(buf,indent,name,null,true);

                if (value.getClass().isArray())
                        return writeArray(buf,indent,name,value);

                if (value instanceof CompositeData)
                        return writeCompositeData(buf,indent,name,(CompositeData)value);

                if (value instanceof TabularData)
                        return writeTabularData(buf,indent,name,(TabularData)value);

                if (value instanceof Map)
                        return writeMap(buf,indent,name,(Map)value);

                // A collection is flattened to an array and named by position, so a List and an
                // Object[] print the same way.
                if (value instanceof Collection) {
                        //If it's a collection,just make it into an array.
                        return writeArray(buf,indent,name,((Collection)value).toArray());
                }

                // If it's anything else, for the time being, let's just call
                // toString on it and display it as such.
                //
                return writeSimple(buf,indent,name,value,true);
	}

        private String toString(Object object) {
                // A null value prints as the literal "null".
                if (object == null) return "null";
                return object.toString();
        }

        private StringBuffer writeSimple(
                                StringBuffer buf, String indent,
                                String name, Object value, boolean newline) {
                buf.append(indent).append(name).append("=").append(toString(value));
                if (newline) buf.append("\n");
                return buf;
        }

        private StringBuffer writeArray(
                                StringBuffer buf, String indent,
                                String name, Object arrayValue) {
                if (arrayValue == null)
                        return writeSimple(buf,indent,name,null,true);
                // Reflective Array access also covers primitive arrays: int[]{4,5} named "Ports"
                // yields "Ports[0]=4" and "Ports[1]=5" at the same indent, and an empty array
                // writes nothing.
                final int len = Array.getLength(arrayValue);
                for (int i=0;i<len;i++) {
                        final Object value = Array.get(arrayValue,i);
                        write(buf,indent,name+"["+i+"]",value);
                }
                return buf;
        }

        private StringBuffer writeCompositeData(
                                StringBuffer buf, String indent,
                                String name, CompositeData data)
        {
                if (data == null)
                        return writeSimple(buf,indent,name,null,true);

                // Items are visited in the composite type's key order. An item named "value" is
                // written under the unchanged name and one named "key" writes nothing, so rows
                // passed in from writeTabularData show only their value. Any other item is named
                // as name, separator, item name, for example "Usage>used" when the separator is
                // ">".
                indent=indent+" ";  // indent composite data within name.
                for (String key : data.getCompositeType().keySet()) {
			if(key.equals("key")) {
				Object value = data.get(key);
				key = "";
			}
			else if(key.equals("value")) {
				Object value = data.get(key);
				write(buf,indent,name,value);
			}
			else {
				Object value = data.get(key);
				write(buf,indent,name+seperator+key,value);
			}
                }
                return buf;
        }

        private StringBuffer writeTabularData(
                                StringBuffer buf, String indent,
                                String name, TabularData data) {
                if (data == null)
                        return writeSimple(buf,indent,name,null,true);

                // Each row key is a List of index values. len comes from the tabular type's index
                // names, so every index column adds to the row name.
                final Set<List<?>> indexes = (Set<List<?>>)data.keySet();
                final int len = data.getTabularType().getIndexNames().size();

                // iterate over each index
                for (List index : indexes) {
                        final Object[] keys = index.toArray();
                        final StringBuilder key = new StringBuilder("");
                        key.append(name);
                        // With name "T", separator ">" and index values a and b, this builds "T>a,
                        // >b"; a single index x gives "T>x".
                        for (int i=0;i<len;i++) {
                                if (i>0) key.append(", ");
                                key.append(seperator + keys[i]);
                        }

                        // get the row corresponding to the current index.
                        final Object value = data.get(keys);
                        // recursively write the row as a simple CompositeData
                        writeCompositeData(buf,indent,key.toString(), (CompositeData)value);
                        key.append("\n");
                }
                return buf;
        }

        private StringBuffer writeMap(
                                StringBuffer buf, String indent,
                                String name, Map<Object,Object> map) {
                if (map == null)
                        return writeSimple(buf,indent,name,null,true);

                // Each entry becomes name[key], for example "Props[user]", and its value is
                // rendered recursively, so nested maps give names like "Props[a][b]".
                final Set<Map.Entry<Object,Object>> entries = map.entrySet();
                for (Map.Entry<Object,Object> entry : entries) {
                        final Object key = entry.getKey();
                        final Object value = entry.getValue();
                        write(buf,indent,name+"["+key+"]",value);
                }
                return buf;
        }
}
