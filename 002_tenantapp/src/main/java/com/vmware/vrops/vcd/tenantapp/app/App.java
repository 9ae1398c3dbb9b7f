/*
 * Starts the Spring Boot application, scanning components across the whole tenantapp package tree
 * so beans outside this package are registered too.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.vmware.vrops.vcd.tenantapp")
public class App {
    public static void main( String[] args ) {
    	  SpringApplication.run(App.class, args);
    }
}
