import java.io.File;

class AutoTimer extends Thread {

   private LOFrame loFrame = null;
   private boolean paused = false;
   private String appDir = "";
   private String separator = "/";
   long delay = 1000;
   long minDelay = 300;
   long maxDelay = 30000;


   public AutoTimer(LOFrame loFrame, long minDelay, long maxDelay) {
      this.loFrame = loFrame;
      this.minDelay = minDelay;
      this.maxDelay = maxDelay;
   }


   protected void setDir(String str) {
      separator = System.getProperty("file.separator");
      appDir = str;
   }


   public void run() {

      // Set this thread to low priority to give the program its time.
      setPriority(MIN_PRIORITY);

      // As long as the main program runs,
      // this thread should get attention.
      while (true) {

         // read the input directory...
         String[] fileList = new File(appDir + separator + "in").list();
         if (fileList == null) { fileList = new String[0]; }

         // ...find all files with .min or .max extenstions (openings)
         int nOpenings = 0;
         String lastName = "";
         for (int i = 0; i < fileList.length; i ++) {

            if (new File(appDir + separator + "in" + separator + fileList[i]).isFile())
            {
               if ((appDir + separator + "in" + separator + fileList[i]).endsWith(".min"))
               {
                  nOpenings++;
                  lastName = fileList[i];

               }
               if ((appDir + separator + "in" + separator + fileList[i]).endsWith(".max"))
               {
                  nOpenings++;
                  lastName = fileList[i];

               }
            }
         }

         // if there are no openings found, increase
         // the delay, do less searches. If there are
         // openings found, shorten the delay.
         if (nOpenings == 0) {
           delay = delay + 50;
         }
         if (0 < nOpenings) {
           delay = delay / nOpenings;
         }

         // set lower and upper bounds.
         if (delay < minDelay) {
            delay = minDelay;
         }
         if (maxDelay < delay) {
            delay = maxDelay;
         }

         try {
            // wait...
            sleep(delay);
         }
         catch(InterruptedException ie) {
            System.out.println("Interrupted Exception in AutoTimer");
         }

         // if there are any openings found, handle the last one.
         if (0 < nOpenings) {
            loFrame.doAutoOpt(lastName);
         }
      }
   }
}
