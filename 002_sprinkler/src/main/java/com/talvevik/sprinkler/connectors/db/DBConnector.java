package com.talvevik.sprinkler.connectors.db;

import com.talvevik.sprinkler.connectors.AbstractConnector;
import com.talvevik.sprinkler.core.model.LogEvent;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;

/** Connector responsible to write Log messages in Database ..
 */
public class DBConnector extends AbstractConnector {


    //db connection
    private Connection dbConnection = null; //db connection


    //thread manager
    private DataHandlerThreadPool dataManager;

    //by default .. runtime information will be wrote in each call..
    //Date Time; Customer Id; User Id; Customer IP Address; Severity Id; App Name; Module; Message, Class Name, Method name, stack trace,...
    //table name ...
    private String LOG_EVENT_TABLE_NAME = "art_log_events_t";


    //insert SQL statement..
    private String INSERT_SQL =  "insert into {0} " +
                                 "(event_id,app_name,time_stamp,customer_id,user_id,ip_address,module," +
                                 "alarm_id,severity,class_name,method_name,message,throwable_message) " +
                                 "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";


    /**
     * Order matters: the table name must be read before setInsertStatement formats it in, and the
     * connection must exist before statements are prepared from it.
     */
    public void prepareConnector() throws Exception {

        try{

            //LOG_EVENT_TABLE_NAME  ... setting the property from property file...
            if( this.getConnectorConfig().getProperty("tablename") != null )
                this.LOG_EVENT_TABLE_NAME = (String)this.getConnectorConfig().getProperty("tablename");


            //create db connection..
            this.prepareDBConnection();


            //update the prepare statement...
            setInsertStatement();
            ArrayList<PreparedStatement> psStatements = this.getPreparedStatements();
            // Integer.parseInt throws NumberFormatException if batchSize or thread.timeout is
            // missing or not numeric, which aborts init.
            int batchSize = Integer.parseInt( (String)this.getConnectorConfig().getProperty("batchSize") );
            int threadTimeout = Integer.parseInt( (String)this.getConnectorConfig().getProperty("thread.timeout") );
            this.dataManager = new DataHandlerThreadPool(batchSize, psStatements, threadTimeout);
            this.dataManager.init();

        }
        catch(Exception e){
            //unable to init the connector..
            this.closeDBConnection();
            throw e;
        }

    }


    /** This function will init the DB Connection..
     * @throws java.sql.SQLException
     * @throws ClassNotFoundException */
    private void prepareDBConnection() throws SQLException, ClassNotFoundException{

        //get connection as per according to the connection...
        Class.forName( (String)this.getConnectorConfig().getProperty("drivername") );
        // All statements share this one connection, so a commit from any worker commits whatever
        // that connection holds.
        this.dbConnection = DriverManager.getConnection( (String)this.getConnectorConfig().getProperty("url"),
                                                         (String)this.getConnectorConfig().getProperty("username"),
                                                         (String)this.getConnectorConfig().getProperty("password") );
        // Auto-commit is off, so rows become visible only when a worker commits after
        // executeBatch.
        this.dbConnection.setAutoCommit(false);
    }


    /**
     * Closing here is a fallback for when shutdownConnector is never called.
     */
    protected void finalize() throws Throwable {
        this.closeDBConnection();
    }

    private void closeDBConnection(){
        try{
            // Setting the field to null after closing makes a second close call do nothing.
            if( this.dbConnection != null ) {
                this.dbConnection.close();
                this.dbConnection = null;
            }
        }
        catch(Exception e){
        }
    }


    /** set the prepare statements ..
     * @return
     * @throws java.sql.SQLException */
    private ArrayList<PreparedStatement> getPreparedStatements() throws SQLException{

        //thread pool size ... in pool...
        int threadPoolSize =  Integer.parseInt( (String)this.getConnectorConfig().getProperty("threadPoolSize") );

        //create PS array...and return..
        ArrayList<PreparedStatement> preparedStatements = new ArrayList<>();
        // One statement per pool thread; a threadPoolSize of zero or less yields an empty list,
        // and the pool constructor then rejects it.
        for( int counter = 0; counter < threadPoolSize; counter++ ){
            preparedStatements.add(this.dbConnection.prepareStatement( this.INSERT_SQL) );
        }
        return preparedStatements;
    }


    /** set the table name in the insert sql .. */
    private void setInsertStatement(){
        // The table name is placed into {0}, so this must run exactly once and before any
        // statement is prepared.
        this.INSERT_SQL = MessageFormat.format(this.INSERT_SQL, this.LOG_EVENT_TABLE_NAME);
    }


    public void writeLog( LogEvent logEvent ){


        //sync on this .. the pool's round robin selection is not thread safe by itself
        synchronized( this ){

            // Errors are printed and dropped, so a failed write never reaches the caller.
            try{

                //check if it should log on this appender or not? If connection ID is lower than Global Level..
                if( this.checkWriteLog( logEvent ) ){

                    //obtain the handler and add data...
                    this.dataManager.getWorkerThread().addData(logEvent);
                }
            }
            catch(Exception e){

                System.err.println(e);
            }
        }
    }

    /**
     * This connector keeps no map; these are no-ops, and lookups always report absent or null.
     */
    public void addInMap( String key, Object value ){ }
    public void removeFromMap( String key ){ }
    public boolean checkExistInMap( String key ){ return false; }
    public Object getFromMap( String key ){ return null; }

    public void shutdownConnector(){
        this.closeDBConnection();
    }
}
