// Shows a result sent by the app; a form marked "replace" gives way to it.
function rspData(html) {
  var form = document.getElementById('form');
  document.getElementById('result').innerHTML = html;
  document.getElementById('out').hidden = false;
  form.hidden = form.className == 'replace';
}

function insertAds(html) {
  document.getElementById('ads').innerHTML = html;
}
