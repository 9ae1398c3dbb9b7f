/*
 * Keeps per-page access flags in Cassandra in line with a list the caller supplies. Each entry is
 * matched by page name: new pages are inserted, pages whose flag changed are updated, and the
 * whole table is then read back and returned.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.PageAccessDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PageAccess;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
public class PageAccessDAOImpl implements
                               PageAccessDAO {

   @Autowired
   private MyCassandraTemplate myCassandraTemplate;

   @Autowired
   private CassandraOperations cassandraOperations;

   @Override
   public List<PageAccess> getPageAccess() {
      return myCassandraTemplate.findAll(PageAccess.class);
   }

   /**
    * Entries whose flag is unchanged cause no write. The result is every stored row, not only the
    * ones passed in, so an empty input list just returns the current table.
    */
   @Override
   public List<PageAccess> createPageAccess(final List<PageAccess> pageAccess) {
      List<PageAccess> retPageAccess = new ArrayList<PageAccess>();
      final String tableName = getTableName();

      // The loop calls the private single-record overloads below; this list overload of
      // createPageAccess is a different method despite the shared name.
      for (int i = 0; i < pageAccess.size(); i++) {
         final Select select = QueryBuilder.select().all().from(tableName);
         select.where(QueryBuilder.eq("pageName", pageAccess.get(i).getPageName()));
         PageAccess selectedPageAccess = cassandraOperations.selectOne(select, PageAccess.class);
         if (selectedPageAccess == null) {
            createPageAccess(pageAccess.get(i));
         } else {
            if (pageAccess.get(i).getAccessEnabled() != selectedPageAccess.getAccessEnabled()) {
               updatePageAccess(pageAccess.get(i));
            }
         }
      }

      final Select select = QueryBuilder.select().all().from(tableName);
      retPageAccess = cassandraOperations.select(select, PageAccess.class);

      return retPageAccess;
   }

   /**
    * Single-record insert helper used by the sync loop; update below is its counterpart for
    * changed flags.
    */
   private PageAccess createPageAccess(final PageAccess record) {

      return myCassandraTemplate.create(record, PageAccess.class);
   }

   private PageAccess updatePageAccess(final PageAccess record) {

      return myCassandraTemplate.update(record, PageAccess.class);
   }
   
   private static String getTableName() {
      return PageAccess.class.getAnnotation(Table.class).value();
   }


}
