/*
 * Performs the one-time choice of solution, "vcd" or "vc", through POST /first_setup/{solution}.
 * The existence of solution.txt in the application conf directory marks setup as done. On first
 * success the handler writes the solution there and replaces the served nginx config directory
 * with a copy of that solution's own directory.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest;

import com.vmware.vrops.vcd.tenantapp.app.admin.utils.Utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/first_setup")
@RestController
public class InitSetup {

    final Logger logger = LogManager.getLogger(this.getClass());

    final String solutionFileName = "solution.txt";
    final String nginxConfigPath = "/usr/share/nginx/html";

    @RequestMapping(value = "/{solution}", method = RequestMethod.POST)
    public ResponseEntity<?> initial_setup(@PathVariable("solution") String solution) {
        File file;
        // Matching is exact and case-sensitive, so "VCD" is rejected with 400.
        if ("vcd".equals(solution) || "vc".equals(solution)) {
            logger.info("Initial setup called. Requested solution - " + solution);
        } else {
            logger.error("Initial setup called. Request for unsupported solution - " + solution);
            return new ResponseEntity("Unsupported Solution", HttpStatus.BAD_REQUEST);
        }

        String solutionFile = Utils.getApplicationConfDirectory() + File.separator + solutionFileName;
        file = FileUtils.getFile(solutionFile);
        // A second call finds the marker file and gets 409 without touching the nginx files.
        if (!file.exists()) {
            try {
                // Stored upper-cased, e.g. "vc" is saved as "VC".
                FileUtils.writeStringToFile(file, solution.toUpperCase());
            } catch (IOException e) {
                logger.error("Failed to write solution.txt", e);
                return new ResponseEntity("500 Internal Server Error", HttpStatus.INTERNAL_SERVER_ERROR);
            }
            try {
                File oldConfig = new File(nginxConfigPath + File.separator + "config");
                if (oldConfig.exists()) {
                    // Emptied first so files left from an earlier config do not remain beside the
                    // copied ones.
                    FileUtils.cleanDirectory(oldConfig);
                }
                FileUtils.copyDirectory(new File(nginxConfigPath + File.separator + solution.toLowerCase()), oldConfig);
            } catch (IOException e) {
                logger.error("Failed to copy initial configuration", e);
                // Deleting the marker after a failed copy lets setup be retried instead of
                // answering 409.
                FileUtils.deleteQuietly(file);
                return new ResponseEntity("500 Internal Server Error", HttpStatus.INTERNAL_SERVER_ERROR);
            }
        } else {
            logger.error("Solution already set!");
            return new ResponseEntity("Solution already set", HttpStatus.CONFLICT);
        }
        return new ResponseEntity("Solution set " + solution, HttpStatus.OK);
    }
}
