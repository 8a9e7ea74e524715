<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- Merged into GKHelp.hs while logged on to a gateway. -->
<helpset version="2.0">
  <title>Help</title>
</helpset>
