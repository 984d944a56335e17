/*
 * Stand-in for the n-LO update server (the program's http://www.updates.example/ and
 * http://devhost.example/ hosts, reached through the JVM's http.proxyHost/http.proxyPort).
 * Start: java stubs/UpdateServer.java PORT FOLDER
 * A GET is answered by the last part of its path: a file of that name in FOLDER (date.LO) is sent
 * as it is; LO_<name> is a user's check-in, answered 200 with an empty body and printed here;
 * anything else is 404.
 */
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

  public static void main(String[] args) throws IOException {
    final File folder=new File(args[1]);
    HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/", (HttpExchange ex) -> {
      String path=ex.getRequestURI().getPath();
      String name=path.substring(path.lastIndexOf('/')+1);
      File f=new File(folder, name);
      byte[] body=null;
      if(name.startsWith("LO_")){
        System.out.println("check-in of user "+name.substring(3));
        body=new byte[0];
      }else if(!name.equals("") && f.isFile()){
        body=Files.readAllBytes(f.toPath());
      }
      if(body==null){
        ex.sendResponseHeaders(404, -1);
      }else{
        ex.sendResponseHeaders(200, body.length==0 ? -1 : body.length);
        OutputStream os=ex.getResponseBody();
        os.write(body);
        os.close();
      }
      ex.close();
    });
    server.start();
    System.out.println("update server stand-in on 127.0.0.1:"+args[0]+" serving "+folder);
  }
}
