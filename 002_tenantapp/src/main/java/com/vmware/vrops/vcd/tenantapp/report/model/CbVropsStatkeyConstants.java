/*
 * Maps vROps stat keys to numeric computing resource ids. At class load it reads
 * statkey.properties from the classpath into statkeyMapping. It then builds resourceMap, whose
 * keys are that file's values for fixed logical names and whose values are resource ids 1 to 10.
 * The static block must stay above the resourceMap declaration: static initializers run in textual
 * order, and if it were moved below, statkeyMapping would still be null and class loading would
 * fail with ExceptionInInitializerError.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

public class CbVropsStatkeyConstants {
   private static HashMap<String, String> statkeyMapping;
   static {
       getResourceStatkeys();
   }
   private static HashMap<String, Integer> resourceMap  = new HashMap<String, Integer>() {
      {
         // A logical name missing from the file yields a null key; HashMap accepts one null key,
         // so every missing name collapses into it and the last missing name's id wins. Likewise,
         // if two names share the same stat key, the later put overwrites the earlier one.
         put(statkeyMapping.get("VirtualMachine.cpu"), (int) 1);         
         put(statkeyMapping.get("VAPP.cpu"), (int) 1);         
         put(statkeyMapping.get("ORG_VDC.cpu_reserved"), (int) 1);
         put(statkeyMapping.get("ORG_VDC.cpu_allocated"), (int) 1);
         put(statkeyMapping.get("ORG_VDC.cpu_usage"), (int) 1);
         put(statkeyMapping.get("VirtualMachine.diskreadwrite"), (int) 2);
         put(statkeyMapping.get("VirtualMachine.diskread"), (int) 3);
         put(statkeyMapping.get("VirtualMachine.diskwrite"), (int) 4);         
         put(statkeyMapping.get("VirtualMachine.memory"), (int) 5);
         put(statkeyMapping.get("VAPP.memory"), (int) 5);
         put(statkeyMapping.get("ORG_VDC.memory_reserved"), (int) 5);
         put(statkeyMapping.get("ORG_VDC.memory_allocated"), (int) 5);
         put(statkeyMapping.get("ORG_VDC.memory_usage"), (int) 5);         
         put(statkeyMapping.get("VirtualMachine.network"), (int) 6);
         put(statkeyMapping.get("VirtualMachine.networkreceived"), (int) 7);
         put(statkeyMapping.get("VirtualMachine.networktransmitted"), (int) 8);
         put(statkeyMapping.get("VirtualMachine.storage"), (int) 9);
         put(statkeyMapping.get("VAPP.storage"), (int) 9);
         put(statkeyMapping.get("ORG_VDC.storage_allocated"), (int) 9);
         put(statkeyMapping.get("ORG_VDC.storage_usage"), (int) 9);        
         put(statkeyMapping.get("VirtualMachine.vcpu"), (int) 10);
         put(statkeyMapping.get("VAPP.vcpu"), (int) 10);  
         put(statkeyMapping.get("ORG_VDC.vcpu"), (int) 10);
      }      
   };
   /**
    * Returns the mapped id, or 0 for an unknown key. A null argument returns whatever id ended up
    * under the null key when any property was missing.
    */
   public static synchronized Integer getResourceid(String resource){
      Integer cresourceid = null;
      if((cresourceid=resourceMap.get(resource))!=null){
         return cresourceid;
      }
      return 0;
   }  
   
   /**
    * When the resource is absent, getResourceAsStream yields null, load throws
    * NullPointerException, the catch prints it, and the map stays empty. Calling this method again
    * later replaces statkeyMapping but does not rebuild resourceMap.
    */
   public static void getResourceStatkeys(){
       Properties propertyfile = new Properties();
       statkeyMapping =new HashMap<String, String>();
       try {        
           try (InputStream configfilepath=CbVropsStatkeyConstants.class.getClassLoader().getResourceAsStream("statkey.properties")) {
               propertyfile.load(configfilepath);
               Set<Object> keys = propertyfile.keySet();
               for(Object key: keys) {
                   statkeyMapping.put(key.toString(), propertyfile.getProperty(key.toString()));
               }
           }
       }catch (Exception e) {
           e.printStackTrace();
       }
   }
}
