// OpsTyperViewer is the stand-in for the applet's host (appletviewer or a browser). It hands
// OpsTyper its name=value arguments as parameters, shows it in a Frame at the width and height
// they give, and calls init, start, stop and destroy as a host does.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;

public class OpsTyperViewer implements AppletStub
   {
// the name=value arguments, by name
private HashMap<String, String> m_params = new HashMap<String, String>();

public static void main(String[] args)
   {
   OpsTyperViewer viewer = new OpsTyperViewer();
   for (int i = 0; i < args.length; i++)
      {
      int eq = args[i].indexOf('=');
      viewer.m_params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
      }
   // width and height size the applet, as the applet tag's attributes do
   String width = viewer.getParameter("width");
   String height = viewer.getParameter("height");

   final OpsTyper typer = new OpsTyper();
   typer.setStub(viewer);
   typer.setPreferredSize(new Dimension(width != null ? Integer.parseInt(width) : 300,
      height != null ? Integer.parseInt(height) : 100));
   Frame frame = new Frame("OpsTyper");
   frame.add(typer);
   frame.addWindowListener(new WindowAdapter()
      {
      public void windowIconified(WindowEvent e)
         {
         typer.stop();
         }

      public void windowDeiconified(WindowEvent e)
         {
         typer.start();
         }

      public void windowClosing(WindowEvent e)
         {
         typer.stop();
         typer.destroy();
         System.exit(0);
         }
      });
   frame.pack();
   frame.setVisible(true);

   // the applet's info, as appletviewer's Info shows it
   System.out.println(typer.getAppletInfo());
   String[][] info = typer.getParameterInfo();
   for (int i = 0; i < info.length; i++)
      {
      System.out.println(info[i][0] + " -- " + info[i][1] + " -- " + info[i][2]);
      }
   typer.init();
   typer.start();
   }

public boolean isActive()
   {
   return true;
   }

public URL getDocumentBase()
   {
   return null;
   }

public URL getCodeBase()
   {
   return null;
   }

public String getParameter(String name)
   {
   return m_params.get(name);
   }

public AppletContext getAppletContext()
   {
   return null;
   }

public void appletResize(int width, int height)
   {
   }
}
